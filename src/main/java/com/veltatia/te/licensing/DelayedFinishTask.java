/*
 * Background task that sleeps four seconds, logging before and after, then calls finish on the
 * given DemoNotificationActivity; an interrupt only cuts the wait short and still leads to finish.
 */
package com.veltatia.te.licensing;

import android.os.AsyncTask;
import android.util.Log;

class DelayedFinishTask extends AsyncTask<Void, Void, Void> {
    private final DemoNotificationActivity activity;

    DelayedFinishTask(DemoNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... ignored) {
        Log.d( "DemoNotificationActivity", "Started Displaying Message");
        try {
            Thread.sleep(4000);
        } catch (InterruptedException ignore) {}
        Log.d("DemoNotificationActivity", "Done Displaying Message");
        activity.finish();
        return null;
    }
}
