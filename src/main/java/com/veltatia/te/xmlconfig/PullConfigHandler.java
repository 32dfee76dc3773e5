/*
 * Forwards each message to the service's showResult while the service is still reachable, holding
 * it only weakly so a queued message does not keep it alive.
 */
package com.veltatia.te.xmlconfig;

import android.os.Handler;
import android.os.Message;

import com.veltatia.te.config.PullConfigurationService;

import java.lang.ref.WeakReference;

/**
 * Passes messages on to the pull configuration service while it is alive.
 */
public class PullConfigHandler extends Handler {
    private WeakReference<PullConfigurationService> serviceRef;

    public PullConfigHandler(PullConfigurationService service) {
        serviceRef = new WeakReference<PullConfigurationService>(service);
    }

    @Override
    public void handleMessage(Message msg) {
        if (serviceRef != null) {
            PullConfigurationService service = serviceRef.get();
            if (service == null) {
                // Once the service is collected the reference is dropped, so later messages do
                // nothing.
                serviceRef = null;
            } else {
                service.showResult();
            }
        }
    }
}
