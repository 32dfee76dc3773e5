/*
 * Dialog button handler that sets the splash activity's betaChecked flag and cancels the dialog.
 * It then starts TerminalEmulationActivity and finishes the splash screen.
 */
package com.veltatia.terminal;

import android.content.DialogInterface;
import android.content.Intent;

class StartListener implements DialogInterface.OnClickListener {

    final SplashActivity splash;
    StartListener( SplashActivity s ) {
        this.splash = s;
    }

    public void onClick(DialogInterface dialog, int id) {
        splash.betaChecked = true;
        dialog.cancel();
        splash.startActivity(new Intent(splash, TerminalEmulationActivity.class));
        splash.finish();
    }
}
