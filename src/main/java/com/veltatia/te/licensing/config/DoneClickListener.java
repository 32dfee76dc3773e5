/*
 * Click handler for the view screen's done button; it only closes the editor activity.
 */
package com.veltatia.te.licensing.config;

import android.view.View;

class DoneClickListener implements View.OnClickListener
{
	final LicensingConfigLicenseActivity activity;
	
	DoneClickListener(LicensingConfigLicenseActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
