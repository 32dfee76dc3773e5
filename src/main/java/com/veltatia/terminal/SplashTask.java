/*
 * Background task that waits about one second, then starts TerminalEmulationActivity from the
 * splash activity and finishes the splash.
 */
package com.veltatia.terminal;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

class SplashTask  extends AsyncTask<Void, Void, Void> {

    final SplashActivity splash;
    SplashTask( SplashActivity s ) {
        this.splash = s;
    }


    protected Void runSplash(Void... params) {
        Log.d("TerminalEmulation", "SplashDelay.doInBackground() - IN");
        try {
            // An interrupt only shortens the wait; the activity switch still happens.
            Thread.sleep(1000);
        } catch (InterruptedException e) {}

        splash.startActivity(new Intent(splash, TerminalEmulationActivity.class));
        splash.finish();
        return null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return runSplash(params);
    }
}
