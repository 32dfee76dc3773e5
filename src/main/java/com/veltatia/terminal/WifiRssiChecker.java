package com.veltatia.terminal;

import android.util.Log;

/**
 * Runs on activity.handler2 and reposts itself every 1000 ms.
 */
class WifiRssiChecker implements Runnable {
    final TerminalEmulationActivity activity;

    WifiRssiChecker(TerminalEmulationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // no threshold set
        if (activity.signalQualityThreshold <= 0) {
            return;
        }

        // Retrieves the WifiInfo containing the signal strength.
        if (activity.wifiManager.getConnectionInfo() != null) {
            //Check the Rssi.
            if (activity.isWifiSignalBelow(activity.signalQualityThreshold)) {
                // show the warning unless it is already showing
                if (activity.outOfRangeDialog == null || !activity.outOfRangeDialog.isShowing()) {
                    Log.i("checkWifi", "RSSI below the threshold");
                    //disable scanner
                    activity.functionsManager.getScannerComponent().setScannerEnabled(activity, false);
                    //pops up the warning dialog
                    TerminalEmulationActivity.currentDialogId = 14;
                    activity.showDialog(14);

                    //dismisses the progress dialog and the error dialog.
                    if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                        activity.progressDialog.dismiss();
                    }

                    if (activity.errorDialog != null && activity.errorDialog.isShowing()) {
                        activity.errorDialog.dismiss();
                    }
                }
            } else {
                //Dismiss the dialog.
                if (activity.outOfRangeDialog != null && activity.outOfRangeDialog.isShowing()) {
                    Log.i("checkWifi", "RSSI above the threshold");
                    activity.functionsManager.getScannerComponent().setScannerEnabled(activity, true);
                    activity.outOfRangeDialog.dismiss();
                }
            }
        }

        //check every second
        activity.handler2.postDelayed(this, 1000);
    }
}
