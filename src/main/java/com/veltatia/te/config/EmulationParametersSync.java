/*
 * Copies emulation settings between default SharedPreferences and a native engine selected by
 * engineId, through four native methods keyed by engine id and parameter name. getPrefsFromEngine
 * pulls each named parameter into preferences, parsing booleans from text and escaping terminator
 * strings, then replaces the stored key macros; savePrefsToEngine sends them back, writing
 * booleans as "true"/"false" and encoding macros with buildMacroBytes. getEngineString and
 * getEngineBoolean read a single value, from the engine when engineId is non-negative and from
 * preferences otherwise. Macro text is four hex digits, a colon, then ASCII characters with
 * backslash escapes. Exceptions in these paths are logged, not thrown.
 */
package com.veltatia.te.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;

public class EmulationParametersSync {

	/**
	 * Negative values make getEngineString and getEngineBoolean read preferences instead; the bulk
	 * sync methods pass it to the native calls unchanged.
	 */
	private int engineId;


	private Context context;
		
	public native String getEmulationParameter(int engineId, String name);
	
	private native boolean setEmulationParameter(int engineId, String name, String value);

	/**
	 * Each row is read by getPrefsFromEngine as macro text ending at its first zero byte.
	 */
	private native byte[][] getKeyMacros(int engineId);
	
	private native void setKeyMacros(int engineId, byte[][] macros);
	
	// Constructor.
	public EmulationParametersSync (Context context, int id) {
		this.context = context;
		this.engineId = id;
	}

	/**
	 * A backslash becomes two backslashes and a character below 32 becomes a backslash plus two
	 * uppercase hex digits, so a carriage return (13) becomes "\0D". Returns null when no
	 * character changed, so callers fall back to the original string.
	 */
	public static String escapeMacro(String macro) {
		StringBuilder macroTextBuilder = new StringBuilder(macro.length() + 5);
		boolean hasSpecials = false;
		for (int i=0; i < macro.length(); i++) {
			char ch = macro.charAt(i);
			if (ch == '\\') {
				macroTextBuilder.append("\\\\");
				hasSpecials = true;
			} else if (ch < 32) {
				macroTextBuilder.append('\\');
				macroTextBuilder.append(String.format("%02X", (int) ch));
				hasSpecials = true;
			} else {
				macroTextBuilder.append(ch);
			}
		}
		// Returns null when nothing needed escaping
		return(hasSpecials ? macroTextBuilder.toString() : null);
	}

	/**
	 * Only the first character counts: t, T, y, Y, e, E or 1 give true, any other gives false
	 * ("false" and "no" both do), and an empty string gives the default. A null string throws,
	 * which callers catch.
	 */
	private boolean parseBoolean(String str, boolean defaultValue) {
		boolean result = defaultValue;
		if (str.length() != 0) {
			char ch = str.charAt(0);
			result = ((ch == 't') || (ch == 'T') || (ch == 'y') || (ch == 'Y') ||
					  (ch == 'e') || (ch == 'E') || (ch == '1'));
		}
		return(result);
	}

	/**
	 * Output layout is key low byte, key high byte, a length byte, then the body. Example:
	 * "001B:A" gives rawKey 0x1B and bytes 1B 00 01 41.
	 */
	public static byte[] buildMacroBytes(String str) {
		if ((str.length() < 5) || (str.charAt(4) != ':')) {
			throw(new IllegalArgumentException("Macro must start with a four hex digits followed by a colon."));
		}

		int rawKey;
		try {
			String keyStr = str.substring(0,4);
			rawKey = Integer.valueOf(keyStr,16);
		} catch (NumberFormatException e) {
			throw(new IllegalArgumentException("Macro must start with a four hex digits."));
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream(str.length());
		// Four hex digits give at most 0xFFFF, so the shifted high byte fits in one byte.
		bytes.write(rawKey & 0xFF);
		bytes.write(rawKey >> 8);
		bytes.write(0); // The length will be written to this byte when we are done
		int i = 5;
		while (i < str.length()) {
			char ch = str.charAt(i);
			if (ch == '\\') {
				// A doubled backslash yields one backslash byte and skips the second character.
				if (((i + 1) < str.length()) && (str.charAt(i+1) == '\\')) {
					bytes.write('\\');
					i++;
				} else if (((i + 4) < str.length()) && (Character.digit(str.charAt(i+1),16) != -1) &&
						   (Character.digit(str.charAt(i+2),16) != -1) && (Character.digit(str.charAt(i+3),16) != -1) &&
						   (Character.digit(str.charAt(i+4),16) != -1)) {
					// Example: "\000D" writes the single byte 0x0D; i then advances past the four
					// digits here and by one more below.
					String escString = str.substring(i+1,i+5);
					int esc = Integer.valueOf(escString,16);
					i = i + 4;
					// Values from 0xFF up are written as a zero marker then low and high bytes, so
					// "\0100" becomes 00 00 01; 0xFF itself takes this three-byte form.
					if (esc >= 0xFF) {
						bytes.write(0);
						bytes.write(esc & 0xFF);
						bytes.write(esc >> 8);
					} else {
						bytes.write(esc);
					}
				} else {
					throw(new IllegalArgumentException("A backslash character must be followed by another backslash or four hex digits."));
				}
			} else if ((ch >= 1) && (ch < 127)) {
				bytes.write(ch);
			} else {
				throw(new IllegalArgumentException("Only ASCII charcters are allowed for key macros."));
			}
			i++;
		}
		byte[] result = bytes.toByteArray();
		// The count covers every byte after the length byte; the byte cast keeps only the low
		// eight bits.
		result[2] = (byte)(result.length - 3); // Length does not include rawKey
		return(result);
	}
	
	/**
	 * On the engine path the engine's value is returned as is, so the default applies only on the
	 * preferences path or when the call throws before assigning.
	 */
	public String getEngineString(String key, String defaultString) {
		String result = defaultString;
		try {
			if (engineId >= 0) {
				result = getEmulationParameter(engineId, key);
			} else {
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
				result = pref.getString(key, defaultString);
			}
		} catch (Exception e) {
			Log.w("GetEnginePrefString", "Exception: " + e.toString());
		}
		// Done.
		return(result);
	}
	
	/**
	 * Scalar settings are committed before macros are fetched, so a failure in the macro step
	 * keeps them; a failure before the commit leaves preferences unchanged, because the editor is
	 * never committed.
	 */
	public void getPrefsFromEngine() {
		try {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("advancedPassword", getEmulationParameter(engineId, "advancedPassword"));
			editor.putString("autoSendScans", getEmulationParameter(engineId, "autoSendScans"));
			// The fallback given to parseBoolean applies only when the engine returns an empty
			// string.
			editor.putBoolean("backspaceKeySendsDelete", parseBoolean(getEmulationParameter(engineId, "backspaceKeySendsDelete"), false));
			editor.putString("beepStandardDuration", getEmulationParameter(engineId, "beepStandardDuration"));
			editor.putString("beepStandardFrequency", getEmulationParameter(engineId, "beepStandardFrequency"));
			editor.putString("beepTrailingSilence", getEmulationParameter(engineId, "beepTrailingSilence"));
			editor.putString("beepVolume", getEmulationParameter(engineId, "beepVolume"));
			editor.putString("configPassword", getEmulationParameter(engineId, "configPassword"));
			editor.putBoolean("controlCodesReceive", parseBoolean(getEmulationParameter(engineId, "controlCodesReceive"), false));
			editor.putBoolean("enableFreeCursor", parseBoolean(getEmulationParameter(engineId, "enableFreeCursor"), true));
			editor.putBoolean("enterAsReset", parseBoolean(getEmulationParameter(engineId, "enterAsReset"), false));
			editor.putBoolean("enterKeySwapped", parseBoolean(getEmulationParameter(engineId, "enterKeySwapped"), false));
			editor.putBoolean("incomingScreenBeep", parseBoolean(getEmulationParameter(engineId, "incomingScreenBeep"), true));
			editor.putString("licenseServerAddresses", getEmulationParameter(engineId, "licenseServerAddresses"));
			editor.putString("licenseServerPort", getEmulationParameter(engineId, "licenseServerPort"));
			editor.putString("licenseServerSiteID", getEmulationParameter(engineId, "licenseServerSiteID"));
			editor.putString("oversizedScanning", getEmulationParameter(engineId, "oversizedScanning"));
			editor.putBoolean("retryWorkstationID", parseBoolean(getEmulationParameter(engineId, "retryWorkstationID"), false));
			editor.putBoolean("scannerBeepEnabled", parseBoolean(getEmulationParameter(engineId, "scannerBeepEnabled"), true));
			editor.putBoolean("scannerUseIntegratedBeep", parseBoolean(getEmulationParameter(engineId, "scannerUseIntegratedBeep"), false));
			editor.putBoolean("silentMode", parseBoolean(getEmulationParameter(engineId, "silentMode"), false));
			editor.putBoolean("useTimingMarkHeartbeat", parseBoolean(getEmulationParameter(engineId, "useTimingMarkHeartbeat"), true));
			editor.putBoolean("vtLineMode", parseBoolean(getEmulationParameter(engineId, "vtLineMode"), false));

			String stringValue = getEmulationParameter(engineId, "newAnswerBack");
			editor.putString("newAnswerBack", stringValue);
			editor.putBoolean("initialCapsLock5250", parseBoolean(getEmulationParameter(engineId, "initialCapsLock5250"), true));
			editor.putBoolean("initialCapsLockVT", parseBoolean(getEmulationParameter(engineId, "initialCapsLockVT"), false));
			editor.putBoolean("localEcho",
							  parseBoolean(getEmulationParameter(engineId, "localEcho"), false));
			// pref is read before commit, so this logs the value stored before this call, not the
			// one just put.
			Log.d("TerminalEmulation","EmulationParametersSync.getPrefsFromEngine(): Local echo is " +
									  pref.getBoolean("localEcho",false));
			editor.putBoolean("handleTelxon",
							  parseBoolean(getEmulationParameter(engineId, "handleTelxon"), false));
			stringValue = getEmulationParameter(engineId, "specialTelxonScanTerminator");
			// Stored escaped so control characters appear as editable text; a null value leaves
			// the old preference untouched.
			if (stringValue != null) {
				String escStr = escapeMacro(stringValue);
				if (escStr == null) {
					escStr = stringValue;
				}
				editor.putString("specialTelxonScanTerminator", escStr);
			}
			editor.putString("hostMessageLine", getEmulationParameter(engineId, "hostMessageLine"));
			stringValue = getEmulationParameter(engineId, "scanTerminator");
			if (stringValue != null) {
				String escStr = escapeMacro(stringValue);
				if (escStr == null) {
					escStr = stringValue;
				}
				editor.putString("scanTerminator", escStr);
			}
			Log.d("TerminalEmulation","EmulationParametersSync.getPrefsFromEngine(): Scan terminator is " +
					pref.getString("scanTerminator","\\0D"));
			editor.commit();

			byte[][] macros = getKeyMacros(engineId);
			// Row 0's length bounds every row; stored macros are replaced only when at least one
			// non-empty row arrives.
			int numRows = macros.length;
			int numCols = macros[0].length;
			Log.d("EmulationParameters", "EmulationParametersSync.getPrefsFromEngine(): numCols = " + numCols
					+ "; numRows = " + numRows);
			if ((numRows > 0) && (numCols > 0)) {
				EmulationParameters.clearKeyMacros(pref);
				for (int i = 0; i < numRows; i++) {
					StringBuilder entryBuilder = new StringBuilder();
					for (int j = 0; j < numCols; j++) {
						if (macros[i][j] != 0) {
							entryBuilder.append((char)macros[i][j]);
						} else {
							// Stop at the terminating zero
							j = numCols;
						}
					}
					Log.d("EmulationParameters", "  " + entryBuilder.toString());
					EmulationParameters.saveKeyMacro(pref, entryBuilder.toString());
				}
			}
		} catch (Exception e) {
			Log.w("TerminalEmulation", "EmulationParametersSync.getPrefsFromEngine(): " + e.toString());
		}
	}

	/**
	 * Engine text is parsed with parseBoolean; otherwise the stored boolean is read with the same
	 * default.
	 */
	public boolean getEngineBoolean(String key, boolean defaultBoolean) {
		boolean result = defaultBoolean;
		try {
			if (engineId >= 0) {
				result = parseBoolean(getEmulationParameter(engineId, key), defaultBoolean);
			} else {
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
				result = pref.getBoolean(key, result);
			}
		} catch (Exception e) {
			Log.w("GetEnginePrefBoolean", "Exception: " + e.toString());
		}
		// Done.
		return(result);
	}
	
	/**
	 * Missing preferences fall back to the defaults given inline. Booleans go out as
	 * "true"/"false", which parseBoolean reads back by their first letter. Everything shares one
	 * try block, so a throw skips all remaining parameters, macros included.
	 */
	public void savePrefsToEngine() {
		try {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			setEmulationParameter(engineId, "advancedPassword", pref.getString("advancedPassword", "SYSTEM"));
			setEmulationParameter(engineId, "autoSendScans", pref.getString("autoSendScans", "0"));
			setEmulationParameter(engineId, "backspaceKeySendsDelete", pref.getBoolean("backspaceKeySendsDelete", false) ? "true" : "false");
			setEmulationParameter(engineId, "beepStandardDuration", pref.getString("beepStandardDuration", "100"));
			setEmulationParameter(engineId, "beepStandardFrequency", pref.getString("beepStandardFrequency", "1000"));
			setEmulationParameter(engineId, "beepTrailingSilence", pref.getString("beepTrailingSilence", "75"));
			setEmulationParameter(engineId, "beepVolume", pref.getString("beepVolume", "1"));
			setEmulationParameter(engineId, "configPassword", pref.getString("configPassword", "CONFIG"));
			setEmulationParameter(engineId, "controlCodesReceive", pref.getBoolean("controlCodesReceive", true) ? "true" : "false");
			setEmulationParameter(engineId, "enableFreeCursor", pref.getBoolean("enableFreeCursor", true) ? "true" : "false");
			setEmulationParameter(engineId, "enterAsReset", pref.getBoolean("enterAsReset", false) ? "true" : "false");
			setEmulationParameter(engineId, "enterKeySwapped", pref.getBoolean("enterKeySwapped", false) ? "true" : "false");
			setEmulationParameter(engineId, "incomingScreenBeep", pref.getBoolean("incomingScreenBeep", true) ? "true" : "false");
			setEmulationParameter(engineId, "licenseServerAddresses", pref.getString("licenseServerAddresses", ""));
			setEmulationParameter(engineId, "licenseServerPort", pref.getString("licenseServerPort", "1820"));
			setEmulationParameter(engineId, "licenseServerSiteID", pref.getString("licenseServerSiteID", "0"));
			setEmulationParameter(engineId, "oversizedScanning", pref.getString("oversizedScanning", "0"));
			setEmulationParameter(engineId, "retryWorkstationID", pref.getBoolean("retryWorkstationID", false) ? "true" : "false");
			setEmulationParameter(engineId, "scannerBeepEnabled", pref.getBoolean("scannerBeepEnabled", true) ? "true" : "false");
			setEmulationParameter(engineId, "scannerUseIntegratedBeep", pref.getBoolean("scannerUseIntegratedBeep", true) ? "true" : "false");
			setEmulationParameter(engineId, "silentMode", pref.getBoolean("silentMode", false) ? "true" : "false");
			setEmulationParameter(engineId, "useTimingMarkHeartbeat", pref.getBoolean("useTimingMarkHeartbeat", true) ? "true" : "false");
			setEmulationParameter(engineId, "vtLineMode", pref.getBoolean("vtLineMode", false) ? "true" : "false");
			String stringValue = pref.getString("newAnswerBack", "");
			stringValue = TerminalStringUtils.formatTerminalString(TerminalStringUtils.parseEscapeSequences(stringValue, 1), 1);
			setEmulationParameter(engineId, "newAnswerBack", stringValue);

			setEmulationParameter(engineId, "initialCapsLock5250", pref.getBoolean("initialCapsLock5250", true) ? "true" : "false");
			setEmulationParameter(engineId, "initialCapsLockVT", pref.getBoolean("initialCapsLockVT", false) ? "true" : "false");
			boolean bool = pref.getBoolean("localEcho", false);
			setEmulationParameter(engineId, "localEcho", bool ? "true" : "false");
			Log.d("TerminalEmulation","EmulationParametersSync.savePrefsToEngine(): Setting local echo to " + bool);
			bool = pref.getBoolean("handleTelxon", false);
			setEmulationParameter(engineId, "handleTelxon", bool ? "true" : "false");
			Log.d("TerminalEmulation","EmulationParametersSync.savePrefsToEngine(): Setting Telxon sequences to " + bool);
			stringValue = pref.getString("specialTelxonScanTerminator", "");
			stringValue = TerminalStringUtils.parseEscapeSequences(stringValue, 1);
			// When parsing yields null, the parameter is not sent and the engine keeps its current
			// value.
			if (stringValue != null) {
				setEmulationParameter(engineId, "specialTelxonScanTerminator", stringValue);
			}
			Log.d("TerminalEmulation","EmulationParametersSync.savePrefsToEngine(): Telxon scan terminator is " + stringValue);
			String hostMessageLine = pref.getString("hostMessageLine", "27");
			setEmulationParameter(engineId, "hostMessageLine", hostMessageLine);
			stringValue = pref.getString("scanTerminator", "");
			stringValue = TerminalStringUtils.parseEscapeSequences(stringValue, 1);
			if (stringValue != null) {
				setEmulationParameter(engineId, "scanTerminator", stringValue);
			}
			Log.d("TerminalEmulation","EmulationParametersSync.savePrefsToEngine(): Setting scan termintor to " + stringValue);


			// loadKeyMacros may re-key stored macros as a side effect before they are encoded.
			String[] macros = EmulationParameters.loadKeyMacros(pref);
			// With no stored macros, setKeyMacros is not called and the engine's macros stay as
			// they were.
			if (macros.length > 0) {
				byte[][] macroArray = new byte[macros.length][];
				int i = 0;
				for (String macro : macros) {
					Log.d("EmulationParameters", "  macro: " + macro);
					try {
						// A macro that fails to encode is logged and skipped; the remaining macros
						// are still encoded and sent.
						macroArray[i++] = buildMacroBytes(macro);
					} catch (IllegalArgumentException e) {
						Log.w("EmulationParameters", e);
						// invalid macro, just ignore it
					}
				}
			setKeyMacros(engineId, macroArray);
			}
		} catch (Exception e) {
			Log.w("TerminalEmulation", "Exception: " + e.toString());
		}
	}

}
