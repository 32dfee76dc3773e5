/*
 * Button handler that asks the auto-login activity to remove every entry currently marked as
 * checked.
 */
package com.veltatia.te.config;

import android.view.View;

class AutoLoginRefreshClickListener implements
	View.OnClickListener {
	final AutoLoginManagementActivity activity;
	
	AutoLoginRefreshClickListener(AutoLoginManagementActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.removeCheckedEntries();
	}

}
