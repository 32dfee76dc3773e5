/*
 * Click handler for the editor's delete button that asks for confirmation in an alert dialog
 * naming the license; only the yes button, through ConfirmDeleteListener, removes it, while no
 * just dismisses the dialog.
 */
package com.veltatia.te.licensing.config;

import android.app.AlertDialog;
import android.view.View;

import com.veltatia.terminal.R;

class DeleteClickListener implements View.OnClickListener
{
	final LicensingConfigLicenseActivity activity;
	
	DeleteClickListener(LicensingConfigLicenseActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View v)
	{
		new AlertDialog.Builder(v.getContext())
		.setTitle(R.string.license_delete_title)
		.setMessage(String.format(activity.getResources().getString(R.string.license_delete_confirm),activity.license.GetPublicName()))
		.setIcon(android.R.drawable.ic_dialog_alert)
    	.setPositiveButton(R.string.yes, new ConfirmDeleteListener(this))
    	.setNegativeButton(R.string.no, null)
    	.show();
	}
}
