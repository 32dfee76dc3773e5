/*
 * Stand-in for the Zebra EMDK EMDKManager (com.symbol.emdk), a device SDK that no public registry
 * serves. There is no EMDK service on this machine, so getEMDKManager answers FAILURE and never
 * opens a manager; the scanner registry then moves on to the next scanner.
 */
package com.symbol.emdk;

import android.content.Context;

public class EMDKManager {

    public interface EMDKListener {
        void onOpened(EMDKManager emdkManager);

        void onClosed();
    }

    public enum FEATURE_TYPE {
        PROFILE
    }

    private EMDKManager() {
    }

    public static EMDKResults getEMDKManager(Context context, EMDKListener listener) {
        return new EMDKResults(EMDKResults.STATUS_CODE.FAILURE);
    }

    public Object getInstance(FEATURE_TYPE type) {
        return null;
    }

    public void release() {
    }
}
