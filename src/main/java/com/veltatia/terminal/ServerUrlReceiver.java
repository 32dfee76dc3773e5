/*
 * Takes a server URL from a broadcast and stores it as the configuration URL and as the enrollment
 * URL wherever it differs from the stored value, ignoring case. A new enrollment URL also starts
 * the pull-config service with that URL and an empty unmanaged-info extra.
 */
package com.veltatia.terminal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltatia.te.xmlconfig.ConfigUrlStore;

public class ServerUrlReceiver extends BroadcastReceiver
{
    final TerminalEmulationActivity activity;

    public ServerUrlReceiver(TerminalEmulationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        final String URL_KEY = "com.veltatia.enabler.server.url";
        String newUrl = intent.getStringExtra(URL_KEY);
        String storedUrl = ConfigUrlStore.getInstance(context).getConfigUrl();
        // The two checks are independent: with stored config "A", stored enroll "B" and incoming
        // "b", only the config URL changes and no pull starts.
        if ((newUrl != null) && (newUrl.length() > 0) &&
            !newUrl.equalsIgnoreCase(storedUrl))
        {
            ConfigUrlStore.getInstance(context).setConfigUrl(newUrl);
        }

        storedUrl = ConfigUrlStore.getInstance(context).getEnrollUrl();
        // Store the latest enrollment URL and pull the configuration from it
        if ((newUrl != null) && (newUrl.length() > 0) &&
            !newUrl.equalsIgnoreCase(storedUrl))
        {
            ConfigUrlStore.getInstance(context).setEnrollUrl(newUrl);

            Intent pullIntent = new Intent("com.veltatia.te.pullconfig");
            // Setting the package limits the service intent to this app.
            pullIntent.setPackage(context.getPackageName());
            pullIntent.putExtra("extra.download.url", newUrl);
            pullIntent.putExtra("extra.download.unmanaged.info", "");
            this.activity.startService(pullIntent);
        }
    }

}
