/*
 * Row tap handler that opens the editor for the tapped license.
 */
package com.veltatia.te.licensing.config;

import android.view.View;
import android.widget.AdapterView;

class LicenseItemClickListener implements AdapterView.OnItemClickListener
{

	final LicensingConfigActivity activity;
	LicenseItemClickListener(LicensingConfigActivity activity)
	{
		this.activity = activity;
	}
	
    @Override
    public void onItemClick(AdapterView<?> parent, View v, 
            int position, long id) {
    	
    	// The list position doubles as the LicenseList index that the editor reads back.
    	activity.openLicenseEditor(position);
    }

}
