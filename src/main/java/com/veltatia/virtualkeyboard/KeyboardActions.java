package com.veltatia.virtualkeyboard;

/**
 * Host-side hooks that the keyboard selector calls to show, hide, reset or release the keyboard.
 */
public interface KeyboardActions {
	/**
	 * Returns true if the keyboard is currently shown.
	 */
	boolean isShown();
	
	/**
	 * Shows the keyboard.
	 */
	void show();
	
	/**
	 * Hides the keyboard.
	 */
	void hide();
	
	/**
	 * Resets the keyboard.
	 */
	void reset();
	
	/**
	 * Releases the keyboard.
	 */
	void release();
}
