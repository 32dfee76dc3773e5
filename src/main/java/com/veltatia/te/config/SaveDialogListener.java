/*
 * Dialog button listener that saves the host profile with both flags false and leaves the
 * configuration activity open.
 */
package com.veltatia.te.config;

import android.content.DialogInterface;

class SaveDialogListener implements DialogInterface.OnClickListener
{
	final ConfigHostActivity activity;

	SaveDialogListener(ConfigHostActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton)
	{
		// The save result is ignored and finish is not called, so the screen stays open either
		// way.
		activity.saveHostProfileNoClose(false, false);
	}
}
