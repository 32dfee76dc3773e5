/*
 * Macro preference row whose click, instead of the default editor, makes it the current
 * macroPreference and shows activity dialog 1.
 */
package com.veltatia.te.config;

import android.content.Context;
import android.preference.EditTextPreference;
import android.util.Log;

class KeyMacroPreference extends EditTextPreference {
	final EmulationParameters parameters;
	
	KeyMacroPreference(EmulationParameters caller, Context context) {
		super(context);
		parameters = caller;
	}
	
	@Override
	public void onClick(){
		Log.d("EmulationParameters", "EditTextPreference.onClick() - IN");
		
		// Set before showDialog so the dialog's handlers act on this row.
		parameters.macroPreference = this;
				
		parameters.activity.showDialog(1);
	}
}
