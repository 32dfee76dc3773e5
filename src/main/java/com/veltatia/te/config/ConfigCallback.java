/*
 * Single-method callback for telling a listener that configuration has changed.
 */
package com.veltatia.te.config;

public interface ConfigCallback{
	public void onChanged();
}
