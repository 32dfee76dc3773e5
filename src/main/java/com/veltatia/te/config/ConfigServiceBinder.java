package com.veltatia.te.config;

import android.os.Binder;

public class ConfigServiceBinder
extends
Binder {
	
	/**
	 * Package-private, so only code in this package can reach the service through the binder.
	 */
	final PullConfigurationService service;

	/**
	 * @param serviceReference - Reference to the owning PullConfigurationService
	 */
	public ConfigServiceBinder(PullConfigurationService serviceReference) {
		super();
		service = serviceReference;
	}

}
