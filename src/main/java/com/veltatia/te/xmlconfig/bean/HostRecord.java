/*
 * Plain record of a host connection entry whose equality and hash code depend on the name field
 * alone.
 */
package com.veltatia.te.xmlconfig.bean;

public class HostRecord {

	public String path;
	public String name;
	public boolean enabled;
	public boolean hidden;
	public boolean autoConnect;
	public boolean secure;
	public String host;
	public String user;
	public String domain;
	public String description;
	
	@Override
	public int hashCode() {
		return name == null ? 0 : name.hashCode();
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof HostRecord)) return false;
		
		HostRecord hr = (HostRecord) o;
		if (name == null) {
			if (hr.name != null)
				return false;
		} else  if (!name.equals(hr.name)) {
			return false;
		}
		
		return true;
	}		
}
