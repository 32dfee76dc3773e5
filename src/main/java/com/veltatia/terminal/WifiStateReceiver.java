/*
 * Broadcast receiver for the terminal activity. A USB state broadcast only logs whether its
 * connected extra is true. Every other action reads the current Wi-Fi connection info and stores
 * its signal strength in the activity's wifiRssi field.
 */
package com.veltatia.terminal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.util.Log;

class WifiStateReceiver extends BroadcastReceiver {

    final TerminalEmulationActivity terminal;
    WifiStateReceiver( TerminalEmulationActivity t ) {
        this.terminal = t;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equals("android.hardware.usb.action.USB_STATE") ) {
            Log.w("Receiver", "CONFIG_CHANGE_ACTION");
            Bundle extras = intent.getExtras();
            boolean isOnline = extras.getBoolean("connected");
            if (isOnline) {
                Log.d("Receiver", "connected");
            }
            else {
                Log.d("Receiver", "disconnected");
            }
        } else {
            // Any action other than USB state reaches this branch, so the RSSI is refreshed on
            // each broadcast this receiver is registered for.
            WifiInfo info = terminal.wifiManager.getConnectionInfo();
            terminal.wifiRssi = info.getRssi();

            Log.d("Receiver", "RSSI: " + terminal.wifiRssi + " action:" + action);
        }
    }
}
