/*
 * Receiver for pull results: onItemUpdated carries a scale, onItemChanged a file path.
 */
package com.veltatia.te.config;

public interface ConfigServiceCallback {
	public void onFinished();
	public void onItemUpdated(String filename, int result);
	public void onItemChanged(String filename, String path);
}
