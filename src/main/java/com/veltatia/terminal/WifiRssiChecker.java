package com.veltatia.terminal;

import android.util.Log;

/**
 * Runs on activity.handler and reposts itself every 1000 ms.
 */
class WifiRssiChecker implements Runnable {
    final TerminalEmulationActivity activity;

    WifiRssiChecker(TerminalEmulationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // no threshold set
        if (activity.wifiRssiThreshold <= 0) {
            return;
        }

        // Retrieves the WifiInfo containing the signal strength.
        if (activity.getWifiInfo() != null) {
            //Check the Rssi.
            if (activity.checkWifiRssi(activity.wifiRssiThreshold)) {
                // show the warning unless it is already showing
                if (activity.wifiWarningDialog == null || !activity.wifiWarningDialog.isShowing()) {
                    Log.i("checkWifi", "RSSI below the threshold");
                    //disable scanner
                    activity.componentRegistry.getScannerComponent().setScannerEnabled(activity.scannerId, false);
                    //pops up the warning dialog
                    TerminalEmulationActivity.wifiDialogId = 14;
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
                if (activity.wifiWarningDialog != null && activity.wifiWarningDialog.isShowing()) {
                    Log.i("checkWifi", "RSSI above the threshold");
                    activity.componentRegistry.getScannerComponent().setScannerEnabled(activity.scannerId, true);
                    activity.wifiWarningDialog.dismiss();
                }
            }
        }

        //check every second
        activity.handler.postDelayed(this, 1000);
    }
}
