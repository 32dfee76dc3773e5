/*
 * Edits emulation settings and the terminal's key macros on a preference screen, keeping each
 * macro in default SharedPreferences under "keyMacro_" plus the macro's first four characters.
 * onCreate loads the stored macros, re-keying them first if any key no longer matches its value,
 * and adds one editable preference per macro plus one for adding a new macro. parseMacroEntry
 * checks a typed entry, first its four-hex-digit prefix and colon and then its body through
 * EmulationParametersSync.buildMacroBytes. Numbered dialogs offer edit/delete, confirm deletion or
 * explain a rejected entry. Leaving the screen pushes every preference to the engine and restarts
 * authorization.
 */
package com.veltatia.te.config;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.widget.Toast;

import com.veltatia.terminal.R;
import com.veltatia.terminal.ScannerPreferenceActivity;
import com.veltatia.te.licensing.Authorization;
import com.veltatia.te.ui.MaxValueInputFilter;

import java.util.ArrayList;
import java.util.Map;

public class EmulationParameters extends ScannerPreferenceActivity {

	/**
	 * Outcome of parseMacroEntry; its ordinal travels in the "InvalidEntry" bundle value to the
	 * invalid-entry dialog, so reordering constants changes which message is shown.
	 */
	public enum ParseMacroResult {
		RESULT_OK, RESULT_MACRO_ERROR, RESULT_ESC_ERROR
	}

	private final static String TAG = "EmulationParameters";

	private static Preference.OnPreferenceClickListener clickListener = new PreferenceClickListener();

	/**
	 * Set to this in onCreate; used as the dialog builder context and handed to each
	 * KeyMacroPreference.
	 */
	PreferenceActivity activity;

	// This is the ID for the main configuration dialog.
	private final int editDialogId = 1;

	// This is the ID for the deletion confirmation dialog.
	private final int deleteDialogId = 2;

	// This is the ID for the invalid entry dialog
	private final int invalidEntryDialogId = 3;

	EditTextPreference macroPreference;

	/**
	 * The key comes from the first four characters, so "001B:abc" is stored under "keyMacro_001B"
	 * and replaces any macro with the same prefix; an entry shorter than four characters throws
	 * StringIndexOutOfBoundsException. apply() writes asynchronously.
	 */
	public static void saveKeyMacro(SharedPreferences sharedPreferences, String entry) {
		String key = "keyMacro_" + entry.substring(0, 4);
		SharedPreferences.Editor sharedPreferenceEditor = sharedPreferences.edit();
		sharedPreferenceEditor.putString(key, entry);
		sharedPreferenceEditor.apply();
	}

	/**
	 * Returns every value whose key starts with "keyMacro_", in the map's iteration order; an
	 * empty array when none exist.
	 */
	public static String[] loadKeyMacros(SharedPreferences sharedPreferences) {
		ArrayList<String> macroList = new ArrayList<>();
		boolean doublePrefix = false;
		Map<String, ?> prefMap = sharedPreferences.getAll();
		Log.d(TAG, "Number of TE shared preferences: " + prefMap.size());
		for (Map.Entry<String, ?> entry : prefMap.entrySet()) {
			if (entry.getKey().startsWith("keyMacro_")) {
				String value = entry.getValue().toString();
				macroList.add(value);
				// Example: value "0041:x" stored under "keyMacro_0042" fails this test, because
				// the key suffix "0042" is not a prefix of the value.
				if (!value.startsWith(entry.getKey().substring("keyMacro_".length()))) {
					// The stored key no longer matches the macro's key code
					doublePrefix = true;
				}
			}
		}

		if (doublePrefix) {
			// Clearing first drops the mismatched keys, so "0041:x" is re-saved under
			// "keyMacro_0041" only; clearKeyMacros commits synchronously before the saves begin.
			clearKeyMacros(sharedPreferences);
			for (String t : macroList) saveKeyMacro(sharedPreferences, t);
		}

		String[] ret = new String[macroList.size()];
		ret = macroList.toArray(ret);
		return ret;
	}

	/**
	 * Removes only keys with the macro prefix and leaves other settings alone; commit() blocks
	 * until the store is written.
	 */
	public static void clearKeyMacros(SharedPreferences sharedPreferences) {
		Map<String, ?> prefMap = sharedPreferences.getAll();
		SharedPreferences.Editor editor = sharedPreferences.edit();
		for (Map.Entry<String, ?> entry : prefMap.entrySet()) {
			if (entry.getKey().startsWith("keyMacro_")) {
				Log.d(TAG, "  key macro removed: " + entry.getKey() + ": " + entry.getValue());
				editor.remove(entry.getKey());
			}
		}
		editor.commit();
	}

	private EditTextPreference createMacroPreference() {
		// We'll set the key dynamically when adding the macro
		return new KeyMacroPreference(this, activity);
	}

	/**
	 * Entries need at least six characters, which is four hex digits, a colon and one macro
	 * character, e.g. "001B:A"; the first colon must sit at index 4.
	 */
	public static ParseMacroResult parseMacroEntry(String entry) {
		if (entry.length() < 6) return ParseMacroResult.RESULT_MACRO_ERROR;
		ParseMacroResult ret = ParseMacroResult.RESULT_OK;
		int index = entry.indexOf(58); // Character is a colon
		Log.d(TAG, "EmulationParameters.entryIsValid: index = " + index);
		if (index != 4) return ParseMacroResult.RESULT_MACRO_ERROR;
		String hexString = entry.substring(0, index);
		Log.d(TAG, "EmulationParameters.entryIsValid: hexString = " + hexString);
		try {
			// The parsed value is discarded; only whether the prefix parses as hex matters.
			int hexValue = Integer.valueOf(hexString, 16);
			Log.d(TAG, "EmulationParameters.entryIsValid: hexValue = " + hexValue);
		}
		catch (NumberFormatException e) {
			return ParseMacroResult.RESULT_MACRO_ERROR;
		}


		// Prefix problems were already rejected above, so an IllegalArgumentException here comes
		// from the body: a bad backslash escape or a character outside 1..126.
		try {
			EmulationParametersSync.buildMacroBytes(entry);
		}
		catch (IllegalArgumentException e) {
			return ParseMacroResult.RESULT_ESC_ERROR;
		}
		return ret;
	}

	/**
	 * Uses the same key scheme as saveKeyMacro so the preference edits the stored value; the title
	 * shows the whole entry.
	 */
	public String addKeyMacroPreference(String newValue) {
		EditTextPreference editPref = createMacroPreference();
		PreferenceCategory mKeyMacroCat = (PreferenceCategory) findPreference("editKeyMacrosCategory");
		String title = newValue;
		String key = "keyMacro_" + newValue.substring(0, 4);
		editPref.setKey(key);
		editPref.setTitle(title);
		mKeyMacroCat.addPreference(editPref);
		return key;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		// Must run before the findPreference calls below, which look up categories declared in
		// this resource.
		addPreferencesFromResource(R.xml.emulation_parameters);
		activity = this;
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
		// Loading may re-key stored macros, so it runs before preferences are built from those
		// keys.
		String[] macros = loadKeyMacros(sharedPreferences);
		for (String mac : macros) addKeyMacroPreference(mac);

		// Set up preference for adding new macro
		EditTextPreference newMacroPreference = new MacroEditTextPreference(this,activity,sharedPreferences);
		newMacroPreference.setPersistent(true);
		newMacroPreference.setTitle(getString(R.string.key_macro_add_new));
		newMacroPreference.setDialogTitle(getString(R.string.key_macro_add));
		newMacroPreference.getEditText().setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		PreferenceCategory newMacroCategory = (PreferenceCategory)findPreference("addKeyMacroCategory");
		newMacroCategory.addPreference(newMacroPreference);

		final EditTextPreference preference = (EditTextPreference) this.findPreference("signalQualityThreshold");

		// The resource may lack this preference; when it exists, its input is limited by a
		// MaxValueInputFilter built with 100.
		if (preference != null) {
			preference.getEditText().setFilters(
					new InputFilter[] { new MaxValueInputFilter(100) });
		}
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Log.d(TAG,"onCreateDialog() - IN");
		Dialog dialog = null;
		switch (id) {

			case (editDialogId): {
				CharSequence[] items = { getString(R.string.edit),getString(R.string.delete) };
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(getString(R.string.select_action));
				builder.setItems(items, new KeyMacroDialogClickListener(this));
				dialog = builder.create();
				break;
			}

			case (deleteDialogId): {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(R.string.key_macro_delete_confirm))
						.setCancelable(false)
						.setPositiveButton(getString(R.string.yes), new KeyMacroDeleteListener(this))
						.setNegativeButton(getString(R.string.no), new EmulationParametersCancelListener(this));
				dialog = builder.create();
				break;
			}

			case (invalidEntryDialogId): {
				// args must be non-null and hold an "InvalidEntry" ordinal within
				// ParseMacroResult's range, or this throws.
				ParseMacroResult macroCheck = ParseMacroResult.values()[args.getInt("InvalidEntry")];
				switch (macroCheck) {
					case RESULT_MACRO_ERROR: {
						Log.d(TAG, "EmulationParameters.onCreateDialog(): value from bundle is RESULT_MACRO_ERROR");
						break;
					}
					case RESULT_ESC_ERROR: {
						Log.d(TAG, "EmulationParameters.onCreateDialog(): value from bundle is RESULT_ESC_ERROR");
						break;
					}
					default: {
						Log.d(TAG, "EmulationParameters.onCreateDialog(): value from bundle is unknown");
						break;
					}
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				// Every result other than RESULT_MACRO_ERROR, RESULT_OK included, gets the second
				// message.
				if (macroCheck == ParseMacroResult.RESULT_MACRO_ERROR) {
					builder.setMessage(getString(R.string.key_macro_invalid_entry_1));
				}
				else {
					builder.setMessage(getString(R.string.key_macro_invalid_entry_2));
				}
				builder.setCancelable(false)
						.setPositiveButton(getString(R.string.ok), new EmulationParametersDismissListener(this));
				dialog = builder.create();
				break;
			}
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy");
		super.onDestroy();

		// Engine id -1 is passed to the native setters; settings are read from this context's
		// default preferences.
		EmulationParametersSync sync = new EmulationParametersSync(getBaseContext(), -1);
		sync.savePrefsToEngine();
		Toast.makeText(this,R.string.configuration_warning,Toast.LENGTH_LONG).show();
		// Restart the authorization manager
		Authorization.restart(getBaseContext());
	}

	/**
	 * On any click, disables each top-level preference whose widget layout resource is non-zero;
	 * nothing shown re-enables them. Returning false lets the default click handling continue.
	 */
	@Override
	public boolean onPreferenceTreeClick (PreferenceScreen preferenceScreen,
										  Preference preference)
	{
		int count = preferenceScreen.getPreferenceCount();
		for (int i=0; i < count; i++) {
			Preference p = preferenceScreen.getPreference(i);
			if (p.getWidgetLayoutResource() != 0) {
				p.setEnabled(false);
			}
		}
		return(false);
	}
	
}
