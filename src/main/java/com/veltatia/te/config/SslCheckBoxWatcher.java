/*
 * Extends the checkbox watcher for the SSL checkbox. On click, it has the activity refresh its
 * tunnel controls first. The parent then enables or disables the dependent and control views and
 * marks the profile modified.
 */
package com.veltatia.te.config;

import android.util.Log;
import android.view.View;

import java.util.ArrayList;

class SslCheckBoxWatcher extends CheckBoxWidgetWatcher {

    final ConfigHostActivity activity;

    public SslCheckBoxWatcher(ConfigHostActivity activity, View controlView,
                              ArrayList<View> dependentViews) {
        super(activity, controlView, dependentViews);
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Log.d("HostProfiles", "CheckBoxWatcherSSL.onClick()");
        activity.updateTunnelControls();
        super.onClick(v);
    }
}
