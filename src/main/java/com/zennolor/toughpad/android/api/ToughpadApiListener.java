package com.zennolor.toughpad.android.api;

/**
 * Told by ToughpadApi when its service connects (with the service's API version) and when it goes
 * away.
 */
public interface ToughpadApiListener {

	public void onApiConnected(int apiLevel);

	public void onApiDisconnected();
}
