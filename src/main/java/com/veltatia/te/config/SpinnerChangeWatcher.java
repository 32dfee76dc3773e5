/*
 * Marks the host profile as having unsaved changes whenever a spinner reports a selection, but
 * only while activity.userInteracted is false. A cleared selection only logs.
 */
package com.veltatia.te.config;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class SpinnerChangeWatcher implements AdapterView.OnItemSelectedListener {

    final ConfigHostActivity activity;

    SpinnerChangeWatcher(ConfigHostActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		if (!activity.userInteracted) {
			Log.d("HostProfiles", "SpinnerWatcher.onItemSelected()");
			activity.hasUnsavedChanges = true;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		Log.d("TerminalEmulation", "SpinnerWatcher.onNothingSelected()");
	}

}
