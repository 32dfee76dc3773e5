/*
 * Reacts to the emulation type spinner. It keeps the chosen type on the activity as a one-based
 * ordinal. Only when the type really changes does it mark the profile modified and adjust the
 * port. Whatever was selected, it then rebuilds the emulation layouts and repopulates the server
 * languages using the last code page saved in the default preferences.
 */
package com.veltatia.te.config;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.veltatia.terminal.R;

class EmulationTypeSelectListener implements AdapterView.OnItemSelectedListener {

    final ConfigHostActivity activity;

    EmulationTypeSelectListener(ConfigHostActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        Log.d("TerminalEmulation", "emuTypes.onItemSelected()");
        Log.d("TerminalEmulation", "  emuTypesSelection = "
                + activity.emulationTypeOrdinal);
        Log.d("TerminalEmulation", "  arg3 = " + id);
        // Emulation types are stored one-based, the spinner ids are zero-based
        if (activity.emulationTypeOrdinal != id + 1) {
            activity.emulationTypeOrdinal = (int) id + 1;
            // The flag and the port change apply only while activity.userInteracted is false. The
            // SSH checkbox state is passed so the port adjustment knows whether SSH is on.
            if (!activity.userInteracted) {
                Log.d("HostProfiles",
                        "emuTypes: setting profileIsModified to true");
                activity.hasUnsavedChanges = true;
                CheckBox useSsh = (CheckBox) activity.findViewById(R.id.ssh_cb);
                activity.adjustPortForEmulation(
                                                          activity.emulationTypeOrdinal,
                                                          useSsh.isChecked());
            }
        }
        activity.updateEmulationLayouts();
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(activity.getApplicationContext());
        // Falls back to code page 0 when no value has been stored under this key.
        int lastCodePage = prefs.getInt(
                "ConfigHostActivity_LanguageCodePage",
                0);
        activity.populateServerLanguages(lastCodePage);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		Log.d("TerminalEmulation", "emuTypes.onNothingSelected()");
		// With no selection there is no new type to record, so only the layouts are refreshed.
		activity.updateEmulationLayouts();
	}
}
