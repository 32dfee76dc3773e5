/*
 * Task posted after a tap on a disabled minimise button, showing the shared keyboard host again if
 * it is hidden.
 */
package com.veltatia.virtualkeyboard;

class CloseSelectorTask implements Runnable {
    final KeyboardSelector selector;

    CloseSelectorTask(KeyboardSelector selector) {
        this.selector = selector;
    }

    public void run() {
        KeyboardActions activity = KeyboardSelector.activity;
        if (!activity.isShown()) {
            activity.show();
        }
    }
}
