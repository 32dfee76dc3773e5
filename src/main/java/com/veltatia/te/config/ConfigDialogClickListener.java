/*
 * Dialog item handler: item 0 opens the editor for a new profile, item 1 edits the selected
 * profile with trackingEnabled negated; other indexes do nothing.
 */
package com.veltatia.te.config;

import android.content.DialogInterface;

class ConfigDialogClickListener implements
		DialogInterface.OnClickListener {
	final ConfigActivity activity;
	
	ConfigDialogClickListener(ConfigActivity caller) {
		activity = caller;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(which==0){
			activity.openHostEditor(-1, true);
		}else if(which==1){
			activity.openHostEditor(activity.selectedPosition, !activity.trackingEnabled);
		}
	}
}
