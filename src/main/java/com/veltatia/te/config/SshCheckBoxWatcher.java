/*
 * Extends the checkbox watcher for the SSH checkbox. On click, it adjusts the port for the current
 * emulation type and SSH state and refreshes the emulation layouts. Only after that does the
 * parent toggle the dependent views and mark the profile modified.
 */
package com.veltatia.te.config;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.veltatia.terminal.R;

import java.util.ArrayList;

class SshCheckBoxWatcher extends CheckBoxWidgetWatcher {

    final ConfigHostActivity activity;

    public SshCheckBoxWatcher(ConfigHostActivity activity, View controlView,
                              ArrayList<View> dependentViews) {
        super(activity, controlView, dependentViews);
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Log.d("HostProfiles", "CheckBoxWatcherSSH.onClick()");
        boolean newValue = ((CheckBox) v).isChecked();
        // Adding 1 to the zero-based spinner position gives the one-based type used elsewhere, so
        // position 0 becomes type 1.
        int emulationType = ((Spinner) activity
                .findViewById(R.id.emulationType)).getSelectedItemPosition() + 1;
        activity.adjustPortForEmulation(emulationType, newValue);
        activity.updateEmulationLayouts();
        super.onClick(v);
    }
}
