/*
 * Closes the popup; ShowPopupRunnable posts it 200 ms after displaying the popup.
 */
package com.veltatia.virtualkeyboard;

import android.util.Log;

import com.veltatia.te.charset.CrashReporter;

/**
 * Hands the popup's button to the keyboard and hides the popup.
 */
class HidePopupRunnable implements Runnable {
    final PopupKeyboardView view;

    HidePopupRunnable(final PopupKeyboardView view) {
        this.view = view;
    }

    public void run() {
        Log.d("PopupKeyboard", "enter hidepopup::run()");
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReporter)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashReporter());
        }
        // The press is posted before hide(), which releases and clears activeButton; the button
        // field itself stays set.
        view.keyboard.postKeyPress(view.button);
        view.hide();
    }
}
