/*
 * OK handler for the macro edit dialog: it validates the typed sequence; on success it retitles
 * the row, moves its stored entry to a key built from the first four characters and saves,
 * otherwise it shows error dialog 3 with the failure code.
 */
package com.veltatia.te.config;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

class KeyMacroSaveListener implements View.OnClickListener
{
	final Dialog dialog;
	final KeyMacroDialogClickListener parent;
	final TextView textView;
	
	KeyMacroSaveListener(KeyMacroDialogClickListener container, TextView textView, Dialog dialog)
	{
		super();
		this.parent = container;
		this.textView = textView;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{

		String macroSequence = textView.getText().toString();
		EmulationParameters.ParseMacroResult result = EmulationParameters.parseMacroEntry(macroSequence);

		if (result == EmulationParameters.ParseMacroResult.RESULT_OK)
		{
			parent.parameters.macroPreference.setTitle(macroSequence);

			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(parent.parameters.activity);
			// A changed key code moves the entry, so the row and the store keep one key.
			prefs.edit().remove(parent.parameters.macroPreference.getKey()).apply();
			// For example "F1ABxyz" gives key keyMacro_F1AB; substring throws if the sequence has
			// fewer than four characters.
			parent.parameters.macroPreference.setKey("keyMacro_" + macroSequence.substring(0, 4));
			EmulationParameters.saveKeyMacro(prefs, macroSequence);

			dialog.cancel();
		}
		else
		{
			Bundle bundle = new Bundle();
			// The result's ordinal travels under InvalidEntry so the error dialog can choose its
			// message.
			bundle.putInt("InvalidEntry", result.ordinal());
			
			parent.parameters.activity.showDialog(3, bundle);
		}
		
	}
}
