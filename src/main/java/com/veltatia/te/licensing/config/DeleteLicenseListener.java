/*
 * Positive-button handler for the list screen's delete dialog; it removes the license at the
 * long-pressed row's position through the adapter.
 */
package com.veltatia.te.licensing.config;

import android.content.DialogInterface;
import android.widget.AdapterView;

class DeleteLicenseListener implements DialogInterface.OnClickListener
{

	final LicensingConfigActivity activity;
	final AdapterView.AdapterContextMenuInfo info;
	
	DeleteLicenseListener(LicensingConfigActivity activity, AdapterView.AdapterContextMenuInfo info)
	{
		this.activity = activity;
		this.info = info;
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
    	// Out-of-range positions are ignored by removeLicense.
    	activity.adapter.removeLicense(info.position);
	}
}
