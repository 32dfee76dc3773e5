/*
 * Click handler for a list preference: it keeps the view from being drawn disabled and hooks its
 * dialog to be cancelled as soon as shown and on a Back release.
 */
package com.veltatia.te.config;

import android.app.Dialog;
import android.preference.ListPreference;
import android.preference.Preference;

final class PreferenceClickListener implements
		Preference.OnPreferenceClickListener {
	
	@Override
	public boolean onPreferenceClick (Preference preference) {
		
		final ListPreference listPreference = (ListPreference)preference;
		listPreference.getShouldDisableView();
		
		listPreference.setShouldDisableView(false);
		
		final Dialog dialog = listPreference.getDialog();
		
		dialog.setOnShowListener(new DialogCancelOnShowListener(this));
		
		dialog.setOnKeyListener(new DialogBackKeyListener(this));
		
		
		// Returning true reports the click as handled.
		return true;
	}

}
