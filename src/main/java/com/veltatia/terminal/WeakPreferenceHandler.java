/*
 * Handler that calls insertPendingScan on ScannerPreferenceActivity for each message, inserting
 * one queued scan per message. The activity is held weakly, so pending messages do not keep it
 * alive. Once it is collected, the reference is cleared and later messages are ignored.
 */
package com.veltatia.terminal;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakPreferenceHandler extends Handler {
    private WeakReference<ScannerPreferenceActivity> activityRef = null;

    protected WeakPreferenceHandler(ScannerPreferenceActivity activity) {
        this.activityRef = new WeakReference<ScannerPreferenceActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        if (this.activityRef != null) {
            ScannerPreferenceActivity activity = this.activityRef.get();
            if (activity == null) {
                // If the activity has been garbage collected, then flush the references.
                this.activityRef.clear();
                this.activityRef = null;
            } else {
                activity.insertPendingScan();
            }
        }
    }
}
