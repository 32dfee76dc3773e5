/*
 * Confirmed-delete handler for a key macro: it removes the stored value under the current
 * macroPreference's key, drops that row from the editKeyMacrosCategory group, then closes the
 * dialog.
 */
package com.veltatia.te.config;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.util.Log;

class KeyMacroDeleteListener implements
		DialogInterface.OnClickListener {
	final EmulationParameters parameters;
	
	KeyMacroDeleteListener(EmulationParameters parameters) {
		this.parameters = parameters;
	}
	
	@Override
	public void onClick (DialogInterface dialog, int which) {
		Log.d("EmulationParameters", "User has confirmed delete");
		
		String key = parameters.macroPreference.getKey(); 
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(parameters.activity);
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.remove(key);
		// apply() writes in the background, so the row removal below does not wait for storage.
		editor.apply();
		
		PreferenceCategory deleteCategory = (PreferenceCategory)parameters.activity.findPreference("editKeyMacrosCategory");
		
		// macroPreference must still be the row chosen when the option list opened, or a different
		// row would be removed.
		deleteCategory.removePreference(parameters.macroPreference);
		
		dialog.cancel();
	}
}
