/*
 * Receives scanned-input broadcasts for ScannerBaseActivity. Each non-null scan is added to the
 * activity's queue, then an empty message makes WeakActivityHandler call insertScan for it.
 */
package com.veltatia.terminal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

public class ScannedInputReceiver extends BroadcastReceiver {
    /**
     * Weak so the activity can be collected while this receiver is still registered; after that
     * the field becomes null and every later scan is ignored.
     */
    private WeakReference<ScannerBaseActivity> activityRef;

    protected ScannedInputReceiver(ScannerBaseActivity activity){
        this.activityRef = new WeakReference<ScannerBaseActivity>(activity);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent != null && "com.veltatia.te.functions.camera.scanned.input".equals(intent.getAction())){
            String data = intent.getStringExtra("scan.extra.data");
            if(data != null) {
                if (this.activityRef != null) {
                    ScannerBaseActivity activity = this.activityRef.get();
                    if (activity == null) {
                        // If the activity has been garbage collected, then flush the references.
                        this.activityRef.clear();
                        this.activityRef = null;
                    } else {
                        // Any exception from queueing or messaging is swallowed and that scan is
                        // dropped.
                        try {
                            activity.queueScan(data);
                            activity.handler.sendEmptyMessage(0);
                        } catch (Exception exception) {
                            //Ignore error.
                        }
                    }
                }
            }
        }
    }
}
