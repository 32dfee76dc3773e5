/*
 * Receives the broadcast carrying the user's SSL decision and passes it to the service, marking
 * the dialog closed.
 */
package com.veltatia.te.xmlconfig;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltatia.te.config.PullConfigurationService;

/**
 * Listen for the user's answer on
 * allowing SSL.
 */
public class SslAllowReceiver extends BroadcastReceiver {
    PullConfigurationService service;

    public SslAllowReceiver(PullConfigurationService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if ("com.veltatia.te.user.allowssl.result".equals(action)) {
                boolean allow = 
                    intent.getBooleanExtra("extra.sslallow.result", false);
                service.setSslAllowed(allow);
                service.setSslDialogOpen(false);
            }
        }
    }
}
