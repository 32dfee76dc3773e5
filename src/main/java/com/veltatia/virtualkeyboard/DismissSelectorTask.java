/*
 * Task posted after the keyboard button in the selector is tapped, showing the shared keyboard
 * host again if it is hidden.
 */
package com.veltatia.virtualkeyboard;

class DismissSelectorTask implements Runnable {
    final KeyboardSelector selector;

    DismissSelectorTask(KeyboardSelector selector) {
        this.selector = selector;
    }

    public void run() {
        KeyboardActions activity = KeyboardSelector.activity;
        if (!activity.isShown()) {
            activity.show();
        }
    }
}
