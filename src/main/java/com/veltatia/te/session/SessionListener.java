/*
 * Callbacks through which a Session reports connection progress, missing SSH credentials,
 * failures, closure, host messages and cursor visibility to its owner.
 */
package com.veltatia.te.session;

public interface SessionListener {
	public void onConnected(Session s);

	public void onMissingAddress();
	public void onMissingPassword();
	
	public void onConnectFailed(Session s, String message);
	public void onHandshakeFailed(Session s);
	public void onReadyForData(Session s);
	public void onTimeout(Session s);

	public void onDisconnected(Session s);

	public void onMessage(String message);
	
	public void onCursorVisibilityChanged(boolean isVisible);
}
