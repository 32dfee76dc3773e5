/*
 * On a tap, looks up the host profile at the tapped position and opens it in the editor, passing
 * true only when the profile is not a managed key.
 */
package com.veltatia.te.config;

import android.view.View;
import android.widget.AdapterView;

class ConfigItemClickListener implements
		AdapterView.OnItemClickListener {
	final ConfigActivity activity;
	
	ConfigItemClickListener(ConfigActivity caller) {
		activity = caller;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final HostProfile hostProfile = HostProfiles.getInstance(activity.getApplicationContext()).get(position);
		activity.openHostEditor(position, !hostProfile.isManagedKey());
	}
}
