/*
 * Handler that calls insertScan on ScannerBaseActivity for each message, so one queued scan is
 * inserted per message. The activity is held weakly: once it is collected, the reference is
 * dropped and later messages do nothing.
 */
package com.veltatia.terminal;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakActivityHandler extends Handler {
    private WeakReference<ScannerBaseActivity> activityRef = null;

    protected WeakActivityHandler(ScannerBaseActivity activity){
        this.activityRef = new WeakReference<ScannerBaseActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        if(this.activityRef != null){
            ScannerBaseActivity activity = this.activityRef.get();
            if(activity == null){
                // If the activity has been garbage collected, then flush the references.
                this.activityRef.clear();
                this.activityRef = null;
            }else{
                activity.insertScan();
            }
        }
    }
}
