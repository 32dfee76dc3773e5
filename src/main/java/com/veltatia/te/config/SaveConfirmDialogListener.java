/*
 * Yes-button handler for the save confirmation. It calls saveHostProfile on the owner's activity
 * and finishes that activity only when the save reports success.
 */
package com.veltatia.te.config;

import android.content.DialogInterface;

class SaveConfirmDialogListener implements DialogInterface.OnClickListener
{
	final SaveConfirmClickListener owner;

	SaveConfirmDialogListener(SaveConfirmClickListener owner)
	{
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int whichButton)
	{
		// A false result leaves the activity open, so the user can correct the profile.
		if (owner.activity.saveHostProfile()) owner.activity.finish();
	}
}
