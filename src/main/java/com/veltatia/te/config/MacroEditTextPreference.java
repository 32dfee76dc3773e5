/*
 * An edit-text preference for one key macro. When its dialog closes with the positive button, the
 * text is parsed. A valid entry is added to the parameters' preference list and saved to the
 * parent preferences. An invalid one opens activity dialog 3 instead.
 */
package com.veltatia.te.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.util.Log;

class MacroEditTextPreference extends EditTextPreference {
    final EmulationParameters parameters;
	final SharedPreferences parentPref;
	
	MacroEditTextPreference(EmulationParameters parameters, Context context, SharedPreferences parentPref) {
        super(context);
        this.parameters = parameters;
		this.parentPref = parentPref;
	}

	@Override
	public void onDialogClosed(boolean positiveResult) {
		// A dismissed dialog drops the text without parsing or saving it.
		if (positiveResult == true) {
			String macroString = getEditText().getText().toString();
			Log.d("EmulationParameters", "EditTextPreference.onDialogClosed(): text = " + macroString);

            EmulationParameters.ParseMacroResult parseResult = EmulationParameters.parseMacroEntry(macroString);
            // Both the list entry and the save happen only for RESULT_OK, so an invalid macro is
            // never stored.
            if (parseResult == EmulationParameters.ParseMacroResult.RESULT_OK) {
                parameters.addKeyMacroPreference(macroString);
                EmulationParameters.saveKeyMacro(parentPref, macroString);
            } else {
                Bundle args = new Bundle();
                // The parse result's ordinal, stored under "InvalidEntry", tells the dialog which
                // failure occurred.
                args.putInt("InvalidEntry", parseResult.ordinal());
                parameters.activity.showDialog(3, args);
            }
		}
	}
}
