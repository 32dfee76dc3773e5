/*
 * Task posted by KeyboardSelector after the Sys button: it shows the shared keyboard host if
 * hidden, then releases it, skipping both with no host.
 */
package com.veltatia.virtualkeyboard;

class CloseSelectorAndEndTask implements Runnable {
    final KeyboardSelector selector;

    CloseSelectorAndEndTask(KeyboardSelector selector) {
        this.selector = selector;
    }

    public void run() {
        KeyboardActions activity = KeyboardSelector.activity;
        if ( activity != null ) {
	        if (!activity.isShown()) {
	            activity.show();
	        }
	        activity.release();
        }
    }
}
