/*
 * Receives the user's choice to allow SSL for a download. It passes the URL extra, which may be
 * null, to the activity's static allowSslForUrl; broadcasts with any other action are ignored.
 */
package com.veltatia.terminal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SslAllowReceiver extends BroadcastReceiver
{
    final TerminalEmulationActivity activity;

    SslAllowReceiver(TerminalEmulationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if((intent != null) && "com.veltatia.te.user.allowssl".equals(intent.getAction()))
        {
            final String url = intent.getStringExtra("extra.download.url");
            TerminalEmulationActivity.allowSslForUrl(this.activity, url);
        }
    }

}
