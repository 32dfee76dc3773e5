/*
 * Click handler that opens the host editor for a new profile, passing -1 as position and true as
 * flag.
 */
package com.veltatia.te.config;

import android.view.View;

class ConfigAddClickListener implements
		View.OnClickListener {
	final ConfigActivity activity;
	
	ConfigAddClickListener(ConfigActivity caller) {
		activity = caller;
	}
	
	@Override
	public void onClick(View view) {
		activity.openHostEditor(-1, true);
	}
}
