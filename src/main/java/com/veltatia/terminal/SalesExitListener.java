/*
 * Dialog button handler that opens the sales URL from the string resources with an ACTION_VIEW
 * intent. It then cancels the dialog, finishes the splash activity and exits the process with
 * status 0.
 */
package com.veltatia.terminal;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class SalesExitListener implements DialogInterface.OnClickListener {

    final SplashActivity splash;
    SalesExitListener( SplashActivity s ) {
        this.splash = s;
    }

    public void onClick(DialogInterface dialog, int which){
        // go to marketing website
        Intent salesInt = new Intent(Intent.ACTION_VIEW,
                                     Uri.parse(splash.getString(R.string.url_veltatia_sales)));
        splash.startActivity(salesInt);
        // no go, we close down
        dialog.cancel();
        splash.finish();
        System.exit(0);
    }
}
