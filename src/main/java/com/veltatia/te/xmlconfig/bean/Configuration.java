/*
 * Root bean of the <Configuration> element, holding emulation parameters, the host profile list
 * and productivity-pack settings.
 */
package com.veltatia.te.xmlconfig.bean;

import java.util.ArrayList;

public class Configuration {
	private EmulationParams emulationParameters;
	/**
	 * Null until set or read; the getter hands back this same list, so changes made through it
	 * alter the configuration.
	 */
	private ArrayList<Profile> hostProfiles;
	private ProductivityPackConfiguration productivityPackConfiguration;

	public EmulationParams getEmulationParameters() {
		return emulationParameters;
	}

	public ArrayList<Profile> getHostProfiles() {
		return hostProfiles;
	}

	public ProductivityPackConfiguration getProductivityPackConfiguration() { return productivityPackConfiguration; }

	public void setEmulationParameters(EmulationParams emulationParameters) {
		this.emulationParameters = emulationParameters;
	}

	public void setHostProfiles(ArrayList<Profile> hostProfiles) {
		this.hostProfiles = hostProfiles;
	}

	public void setProductivityPackConfiguration(ProductivityPackConfiguration value) { productivityPackConfiguration = value; }

	@Override
	public String toString()
	{
		return "Configuration";
	}
}
