/*
 * Holds one Configuration, null until setConfiguration is called, and returns it unchanged.
 */
package com.veltatia.te.xmlconfig.bean;

public class TouchLessConfig {

	private Configuration teConfig;

	public void setConfiguration(Configuration config) {
		this.teConfig = config;
	}
	
	public Configuration getConfiguration() {
		return this.teConfig;
	}
	
}
