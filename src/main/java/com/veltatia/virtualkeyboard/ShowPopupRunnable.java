/*
 * Displays the popup over the keyboard at the view's offset, marks it showing, and schedules the
 * view's hide runnable 200 ms later.
 */
package com.veltatia.virtualkeyboard;

import android.util.Log;
import android.view.Gravity;

import com.veltatia.te.charset.CrashReporter;

class ShowPopupRunnable implements Runnable {
    final PopupKeyboardView view;

    ShowPopupRunnable(final PopupKeyboardView view) {
        this.view = view;
    }

    public void run() {
        Log.d("PopupKeyboard", "enter showpopup::run()");
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReporter)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashReporter());
        }
        view.showing = true;
        // PopupKeyboardView.show must have created popupWindow first, and it does so only while
        // button is null.
        view.popupWindow.showAtLocation(view.keyboard, Gravity.NO_GRAVITY, view.offset.x, view.offset.y);
        view.handler.postDelayed(view.hideRunnable, 200);
    }
}
