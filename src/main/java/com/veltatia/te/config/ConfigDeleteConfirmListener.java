/*
 * Yes-button handler of the delete confirmation; it deletes the profile at the activity's
 * selectedPosition, which the long-press handler recorded earlier.
 */
package com.veltatia.te.config;

import android.content.DialogInterface;

class ConfigDeleteConfirmListener implements
		DialogInterface.OnClickListener {
	final ConfigOptionsDialogListener owner;
	
	ConfigDeleteConfirmListener(ConfigOptionsDialogListener caller) {
		owner = caller;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.deleteProfile(owner.activity.selectedPosition);
	}
}
