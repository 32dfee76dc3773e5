/*
 * Long-press handler that records the pressed profile's position, name and managed-key state on
 * the activity, then shows dialog 1 for managed profiles or dialog 2 otherwise.
 */
package com.veltatia.te.config;

import android.view.View;
import android.widget.AdapterView;

class ConfigItemLongClickListener implements
		AdapterView.OnItemLongClickListener {
	final ConfigActivity activity;
	
	ConfigItemLongClickListener(ConfigActivity caller) {
		activity = caller;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedPosition = position;
		final HostProfile hostProfile = HostProfiles.getInstance(activity.getApplicationContext()).get(position);
		activity.dialogTitle = hostProfile.getName();
		activity.trackingEnabled = hostProfile.isManagedKey();
		
		if(activity.trackingEnabled){
			activity.showDialog(1);
		}else{
			activity.showDialog(2);
		}
		
		// Returning true consumes the long press, so the plain item click does not also fire.
		return true;
	}
}
