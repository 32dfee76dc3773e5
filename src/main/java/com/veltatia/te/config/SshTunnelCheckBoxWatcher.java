/*
 * Extends the checkbox watcher for the SSH tunnel checkbox. Unless the profile exists and was
 * saved manually, checking the box sets the port field to 23 and unchecking it sets 22, with a
 * toast naming the change. The parent then updates the dependent views and the modified flag.
 */
package com.veltatia.te.config;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.veltatia.terminal.R;

import java.util.ArrayList;

class SshTunnelCheckBoxWatcher extends CheckBoxWidgetWatcher {

    final ConfigHostActivity activity;

    public SshTunnelCheckBoxWatcher(ConfigHostActivity activity, View controlView,
                                    ArrayList<View> dependentViews) {
        super(activity, controlView, dependentViews);
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Log.d("HostProfiles", "CheckBoxWatcherSSHTunnel.onClick()");
        boolean newValue = ((CheckBox) v).isChecked();
        TextView port = (TextView) activity.findViewById(R.id.port);
        // A null hostProfile counts as not saved manually, so a new profile always gets the port
        // switch.
        if (null == activity.hostProfile || !activity.hostProfile.isManualSaved()) {
            CharSequence msg;
            if (newValue) {
                port.setText("23");
                msg = activity.getText(R.string.port_change_22_to_23_msg);
            } else {
                port.setText("22");
                msg = activity.getText(R.string.port_change_23_to_22_msg);
            }
            Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
        }
        super.onClick(v);
    }
}
