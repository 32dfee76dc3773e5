/*
 * Dialog button listener that saves the host profile with both flags true and closes the activity
 * only on success.
 */
package com.veltatia.te.config;

import android.content.DialogInterface;

class SaveAndFinishDialogListener implements DialogInterface.OnClickListener
{
	final ConfigHostActivity activity;

	SaveAndFinishDialogListener(ConfigHostActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		// A false result from the save keeps the configuration screen open.
		if (activity.saveHostProfileNoClose(true, true)) activity.finish();
	}
}
