package com.veltatia.te.xmlconfig;

import com.veltatia.te.xmlconfig.bean.HostRecord;

/**
 * Decides whether a pulled configuration
 * should be applied.
 */
public interface ConfigApplyListener {
	/**
	 * Consulted only when the HTTP result reports success; it must be set on ConfigGetter first.
	 */
	public abstract boolean shouldApplyConfig(HostRecord host);
}
