/*
 * Dialog button handler that cancels the dialog, finishes the splash activity, then ends the whole
 * process with System.exit(0).
 */
package com.veltatia.terminal;

import android.content.DialogInterface;

class ExitListener implements DialogInterface.OnClickListener {

    final SplashActivity splash;
    ExitListener( SplashActivity s ) {
        this.splash = s;
    }

    public void onClick(DialogInterface dialog, int which){
        dialog.cancel();
        splash.finish();
        System.exit(0);
    }
}
