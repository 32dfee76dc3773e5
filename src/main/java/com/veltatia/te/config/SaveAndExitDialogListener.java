/*
 * Dialog button listener that saves the host profile with the flags false and true and then closes
 * the configuration activity.
 */
package com.veltatia.te.config;

import android.content.DialogInterface;

class SaveAndExitDialogListener implements DialogInterface.OnClickListener
{
	final ConfigHostActivity activity;

	SaveAndExitDialogListener(ConfigHostActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		activity.saveHostProfileNoClose(false, true);
		// The activity finishes whatever the save returns, so a failed save still closes the
		// screen.
		activity.finish();
	}
}
