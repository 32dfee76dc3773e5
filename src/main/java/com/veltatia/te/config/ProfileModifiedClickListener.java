/*
 * Base click listener that sets the activity's unsaved-changes flag on a click, but only while
 * activity.userInteracted is false. The checkbox watchers call it after their own updates.
 */
package com.veltatia.te.config;

import android.util.Log;
import android.view.View;

class ProfileModifiedClickListener implements View.OnClickListener {

    final ConfigHostActivity activity;

    ProfileModifiedClickListener(ConfigHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
    	if (!activity.userInteracted) {
    		Log.d("HostProfiles", "CheckBoxWatcher.onClick()");
    		activity.hasUnsavedChanges = true;
		}
    }
}
