/*
 * Click handler for the add button that opens the license editor with -1, so the editor starts in
 * create mode.
 */
package com.veltatia.te.licensing.config;

import android.view.View;

class AddLicenseListener implements View.OnClickListener
{

	final LicensingConfigActivity activity;
	
	AddLicenseListener(LicensingConfigActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View v)
	{
		activity.openLicenseEditor(-1);
	}

}
