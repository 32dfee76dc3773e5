/*
 * Spinner listener for the server language choice on the host configuration screen. On each
 * selection it stores the position in the activity and saves that language's order value to the
 * default shared preferences.
 */
package com.veltatia.te.config;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class LanguageSpinnerListener implements AdapterView.OnItemSelectedListener
{
	final ConfigHostActivity activity;

	LanguageSpinnerListener(ConfigHostActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
	{
		Log.d("TerminalEmulation", "spinnerLanguage.onItemSelected()");
		activity.serverLanguageIndex = arg2;

		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
		SharedPreferences.Editor editor = sharedPref.edit();
		// The saved value is the order of the chosen serverLanguages entry, not the spinner
		// position. commit writes it synchronously before returning.
		editor.putInt("ConfigHostActivity_LanguageCodePage", activity.serverLanguages[activity.serverLanguageIndex].order);
		editor.commit();
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0)
	{
		Log.d("TerminalEmulation", "spinnerLanguage.onNothingSelected()");
		// With no selection nothing is saved; the activity just rebuilds its emulation layouts.
		activity.updateEmulationLayouts();
	}
}
