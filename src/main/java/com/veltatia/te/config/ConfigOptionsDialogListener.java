/*
 * Handles the profile options dialog: item 0 opens a new profile, item 1 edits the selected one,
 * and item 2 asks for confirmation before deleting it.
 */
package com.veltatia.te.config;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.veltatia.terminal.R;

class ConfigOptionsDialogListener implements
		DialogInterface.OnClickListener {
	final ConfigActivity activity;
	
	ConfigOptionsDialogListener(ConfigActivity caller) {
		activity = caller;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(which==0){
			activity.openHostEditor(-1, true);
		}else if(which==1){
			activity.openHostEditor(activity.selectedPosition, !activity.trackingEnabled);
		}else if(which==2){
			// The message appends the name saved in dialogTitle; Yes deletes through
			// ConfigDeleteConfirmListener and No just closes the dialog.
			new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.confirm_del_title))
					.setMessage(activity.getString(R.string.confirm_del_content) + " " + activity.dialogTitle)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setPositiveButton(R.string.yes, new ConfigDeleteConfirmListener(this))
					.setNegativeButton(R.string.no, null).show();
		}
	}
}
