/*
 * Holds a profile name with its string-to-string settings map, stored as passed.
 */
package com.veltatia.te.config;

import java.util.HashMap;

public class ProfileEntry {
	public String name;
	public HashMap<String,String> values;
	
	public ProfileEntry(String name, HashMap<String,String> map){
		this.name = name;
		this.values = map;
	}
}
