/*
 * Click handler for the create screen's cancel button that closes the editor activity without
 * adding anything.
 */
package com.veltatia.te.licensing.config;

import android.view.View;

class CancelClickListener implements View.OnClickListener
{
	final LicensingConfigLicenseActivity activity;
	
	CancelClickListener(LicensingConfigLicenseActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
