package com.veltatia.common;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.veltatia.te.charset.Utilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 *  Contains some static helper functions that handle various device-specific
 *  translations and values.
 */
public class DeviceHelpers 
{
	/**
	 * Indicates which key mode is currently active.
	 */
	public enum KeyMode
	{
		 /** No status key is active. */
		 NORMAL,
		 /** The shift status key is active. */
		 SHIFT,
		 /** The control status key is active. */
		 CONTROL,
		 /** The alt status key is active. */
		 ALT,
		 /** The function status key is active. */
		 FUNCTION;
	}

	/**
	 * Converts ASCII characters to Android key code values.
	 * 
	 * @param c ASCII character to convert
	 * @return key code that corresponds to character c, or 0 if there is none
	 */
	public static int toScanCode(char c) {

		// These values match the Android key codes that the key maps in this package use as their
		// keys, e.g. 'A' is 29 (0x1d) and ENTER is 66 (0x42).
		final int VK_ENTER      = 66;
		final int VK_TAB        = 61;
		final int VK_BACKSPACE  = 67;
		final int VK_SINGLE_QUOTE = 75;
		final int VK_SEMI_COLON = 74;
		final int VK_DASH = 69;
		final int VK_EQUAL_SIGN = 70;
		final int VK_PERIOD = 56;
		final int VK_COMMA = 55;
		final int VK_FORWARD_SLASH = 76;
		final int VK_BACKWARD_SLASH = 73;
		final int VK_LEFT_BRACKET = 71;
		final int VK_RIGHT_BRACKET = 72;
		final int VK_BACKTICK = 68;
		final int VK_A = 29;
		final int VK_B = 30;
		final int VK_C = 31;
		final int VK_D = 32;
		final int VK_E = 33;
		final int VK_F = 34;
		final int VK_G = 35;
		final int VK_H = 36;
		final int VK_I = 37;
		final int VK_J = 38;
		final int VK_K = 39;
		final int VK_L = 40;
		final int VK_M = 41;
		final int VK_N = 42;
		final int VK_O = 43;
		final int VK_P = 44;
		final int VK_Q = 45;
		final int VK_R = 46;
		final int VK_S = 47;
		final int VK_T = 48;
		final int VK_U = 49;
		final int VK_V = 50;
		final int VK_W = 51;
		final int VK_X = 52;
		final int VK_Y = 53;
		final int VK_Z = 54;
		final int VK_0 = 7;
		final int VK_1 = 8;
		final int VK_2 = 9;
		final int VK_3 = 10;
		final int VK_4 = 11;
		final int VK_5 = 12;
		final int VK_6 = 13;
		final int VK_7 = 14;
		final int VK_8 = 15;
		final int VK_9 = 16;

		// Upper and lower case letters return the same code, so the result alone does not tell the
		// case apart.
		switch(c) {
		case '`':
			return VK_BACKTICK; 
		case '\'':
			return VK_SINGLE_QUOTE;
		case ',':
			return VK_COMMA;
		case '-':
			return VK_DASH;
		case '.':
			return VK_PERIOD;
		case '/':
			return VK_FORWARD_SLASH;
		case ';':
			return VK_SEMI_COLON;
		case '=':
			return VK_EQUAL_SIGN;
		case '[':
			return VK_LEFT_BRACKET;
		case '\\':
			return VK_BACKWARD_SLASH;
		case ']':
			return VK_RIGHT_BRACKET;
		case '0': 
			return VK_0;
		case '1': 
			return VK_1;
		case '2': 
			return VK_2;
		case '3': 
			return VK_3;
		case '4': 
			return VK_4;
		case '5':
			return VK_5;
		case '6':
			return VK_6;
		case '7':
			return VK_7;
		case '8':
			return VK_8;
		case '9':
			return VK_9;
		case 'a':
		case 'A':
			return VK_A;
		case 'b':
		case 'B':
			return VK_B;
		case 'c':
		case 'C':
			return VK_C;
		case 'd':
		case 'D':
			return VK_D;
		case 'e':
		case 'E':
			return VK_E;
		case 'f':
		case 'F':
			return VK_F;
		case 'g':
		case 'G':
			return VK_G;
		case 'h':
		case 'H':
			return VK_H;
		case 'i':
		case 'I':
			return VK_I;
		case 'j':
		case 'J':
			return VK_J;
		case 'k':
		case 'K':
			return VK_K;
		case 'l':
		case 'L':
			return VK_L;
		case 'm':
		case 'M':
			return VK_M;
		case 'n':
		case 'N':
			return VK_N;
		case 'o':
		case 'O':
			return VK_O;
		case 'p':
		case 'P':
			return VK_P;
		case 'q':
		case 'Q':
			return VK_Q;
		case 'r':
		case 'R':
			return VK_R;
		case 's':
		case 'S':
			return VK_S;
		case 't':
		case 'T':
			return VK_T;
		case 'u':
		case 'U':
			return VK_U;
		case 'v':
		case 'V':
			return VK_V;
		case 'w':
		case 'W':
			return VK_W;
		case 'x':
		case 'X':
			return VK_X;
		case 'y':
		case 'Y':
			return VK_Y;
		case 'z':
		case 'Z':
			return VK_Z;
		case '\n':
			return VK_ENTER;
		case '\t':
			return VK_TAB;
		case '\b':
			return VK_BACKSPACE;
		// Space and every character not listed here return 0, which callers must read as no key.
		case ' ':
	default:
			return 0;
		}
	}
	
	/**
	 * Returns the device model name.
	 * 
	 * @return the device model name or "unknown" on exception
	 */
	public static String getDeviceModel(){
		// SystemProperties is not public API, so it is reached through reflection; any failure on
		// the way, including a missing class or method, lands in the catch below.
		String model;
		
		// Attempt to retrieve the device model name
		try {
			// Load the hidden system properties class
	    	final Class systemPropertiesDefine = Class.forName("android.os.SystemProperties");   

	    	// Get a method define to get a system property
	        final Method getMethod = systemPropertiesDefine.getMethod("get", new Class[] {String.class});
	        // get is static, so invoke ignores the class object passed as its receiver.
	        model = (String)getMethod.invoke(systemPropertiesDefine, new Object[] {"ro.motosln.factory.modelno"});
	        
		} catch (Exception ex) {
			// Failed to get the model name
			Log.d("DeviceHelpers", ex.toString());
			// Model checks compare fixed prefixes, so "unknown" matches none of them and the
			// device is treated as unrecognised.
			model = "unknown";
		}
		// The string is returned as the property call gives it, without trimming or case changes.
		return model;
	}
	
	/** 
	 * Returns the key code translation map with the given name.
	 * 
	 * @param keyMapName key map to build
	 * @return hash map of key codes, or null if the name is unknown
	 */
	public static HashMap<Integer, Integer> getKeyCodeMap(String keyMapName)
	{
		// Every call builds new map instances, so each caller owns what it gets back and changes
		// to a returned map never reach a later caller.
		HashMap<String, HashMap<Integer, Integer>> keyCodeMaps = new HashMap<String, HashMap<Integer, Integer>>();
		Shift5250KeyMap keyCodeMapShift5250 = new Shift5250KeyMap();
		Shift525028KeyMap keyCodeMapShift525028Key = new Shift525028KeyMap();
		Control5250KeyMap keyCodeMapControl5250 = new Control5250KeyMap();
		Control525028KeyMap keyCodeMapControl525028Key = new Control525028KeyMap();
		Control3270KeyMap keyCodeMapControl3270 = new Control3270KeyMap();
		Control327028KeyMap keyCodeMapControl327028Key = new Control327028KeyMap();
		Shift3270KeyMap keyCodeMapShift3270 = new Shift3270KeyMap();
		Shift327028KeyMap keyCodeMapShift327028Key = new Shift327028KeyMap();
		ControlVT100KeyMap keyCodeMapControlVT100 = new ControlVT100KeyMap();
		ShiftVT100KeyMap keyCodeMapShiftVT100 = new ShiftVT100KeyMap();
		ControlVT10028KeyMap keyCodeMapControlVT10028Key = new ControlVT10028KeyMap();
		ShiftVT10028KeyMap keyCodeMapShiftVT10028Key = new ShiftVT10028KeyMap();
		ControlVT220KeyMap keyCodeMapControlVT220 = new ControlVT220KeyMap();
		ShiftVT220KeyMap keyCodeMapShiftVT220 = new ShiftVT220KeyMap();
		ControlVT22028KeyMap keyCodeMapControlVT22028Key = new ControlVT22028KeyMap();
		ShiftVT22028KeyMap keyCodeMapShiftVT22028Key = new ShiftVT22028KeyMap();
		Control28KeyMap keyCodeMapControl28Key = new Control28KeyMap();
		Plain28KeyMap keyCodeMap28Key = new Plain28KeyMap();
		Shift28KeyMap keyCodeMapShift28Key = new Shift28KeyMap();

		// Lookup is by exact, case-sensitive name; the Javadoc's null result applies to any name
		// not put here.
		keyCodeMaps.put("keyCodeMapShift5250", keyCodeMapShift5250);
		keyCodeMaps.put("keyCodeMapControl5250", keyCodeMapControl5250);
		keyCodeMaps.put("keyCodeMapControl3270", keyCodeMapControl3270);
		keyCodeMaps.put("keyCodeMapShift3270", keyCodeMapShift3270);
		keyCodeMaps.put("keyCodeMapControlVT100", keyCodeMapControlVT100);
		keyCodeMaps.put("keyCodeMapShiftVT100", keyCodeMapShiftVT100);
		keyCodeMaps.put("keyCodeMapControlVT220", keyCodeMapControlVT220);
		keyCodeMaps.put("keyCodeMapShiftVT220", keyCodeMapShiftVT220);
		keyCodeMaps.put("keyCodeMapShift525028Key", keyCodeMapShift525028Key);
		keyCodeMaps.put("keyCodeMapControl525028Key", keyCodeMapControl525028Key);
		keyCodeMaps.put("keyCodeMapControl327028Key", keyCodeMapControl327028Key);
		keyCodeMaps.put("keyCodeMapShift327028Key", keyCodeMapShift327028Key);
		keyCodeMaps.put("keyCodeMapControlVT10028Key", keyCodeMapControlVT10028Key);
		keyCodeMaps.put("keyCodeMapShiftVT10028Key", keyCodeMapShiftVT10028Key);
		keyCodeMaps.put("keyCodeMapControlVT22028Key", keyCodeMapControlVT22028Key);
		keyCodeMaps.put("keyCodeMapShiftVT22028Key", keyCodeMapShiftVT22028Key);
		keyCodeMaps.put("keyCodeMapControl28Key", keyCodeMapControl28Key);
		keyCodeMaps.put("keyCodeMap28Key", keyCodeMap28Key);
		keyCodeMaps.put("keyCodeMapShift28Key", keyCodeMapShift28Key);

		// The cast only narrows the declared type; get returns null for an unknown name.
		return ((HashMap<Integer, Integer>) keyCodeMaps.get(keyMapName));
	}
	
	/**
	 * Sends a command to the scan engine using DataWedge.
	 * 
	 * @param context application context
	 * @param cmd command to send to the scan engine (0 start, 1 stop, 2 toggle)
	 */
	public static void sendScanCommand(Context context, int cmd) {
		// Starts as the toggle command, so any cmd outside 0 to 2 sends TOGGLE_SCANNING.
		String mmd = "TOGGLE_SCANNING";

		switch(cmd) {
		case 0:
			mmd = "START_SCANNING";
			break;
		case 1:
			mmd = "STOP_SCANNING";
			break;
		case 2:
			mmd = "TOGGLE_SCANNING";
			break;
		}
		
		// The command goes out as a string extra on a broadcast; nothing comes back, so this
		// method cannot tell whether the scanner acted on it.
		Intent i = new Intent();
		i.setAction("com.motorolasolutions.emdk.datawedge.api.ACTION_SOFTSCANTRIGGER");
		i.putExtra("com.motorolasolutions.emdk.datawedge.api.EXTRA_PARAMETER", mmd);
		context.sendBroadcast(i);
	}
	
	/**
	 * Returns the keyboard layout type (28, 38 or 48 key) per device. Zero
	 * is returned on error.
	 * 
	 * @return the keypad layout type
	 */
	public static int getKeypadLayout()
	{
		final String MC32N0_G_KEYPAD_LAYOUT_START_CHAR = "MC32N0-G";
		final String MC32N0_R_KEYPAD_LAYOUT_START_CHAR = "MC32N0-R";
		final String MC32N0_S_KEYPAD_LAYOUT_START_CHAR = "MC32N0-S";
        // Index of the single layout digit: substring(9, 10) takes the tenth character of the
        // model, e.g. '3' there gives 38.
        final int MC32N0_KEYPAD_LAYOUT_POS = 9;

        // Stays 0 for a model without a listed prefix, for a digit other than 2, 3 or 4, and for a
        // non-digit character.
        int keypadLayout = 0;

		String model = getDeviceModel();
		if ((model != null && model.startsWith(MC32N0_G_KEYPAD_LAYOUT_START_CHAR)) || model.startsWith(MC32N0_S_KEYPAD_LAYOUT_START_CHAR) || model.startsWith(MC32N0_R_KEYPAD_LAYOUT_START_CHAR))
		{			
         try
         {
			    // Only one character is parsed, so the layout code is always a single digit from 0
			    // to 9.
			    switch (Integer.parseInt(model.substring(MC32N0_KEYPAD_LAYOUT_POS, MC32N0_KEYPAD_LAYOUT_POS+1)))
			    {
						case 2:
         				keypadLayout = 28;
							break;
						case 3:
         				keypadLayout = 38;
							break;
						case 4:
         				keypadLayout = 48;
							break;
			    }
         }
         catch (NumberFormatException e)
         {
                // Reached when the character at index 9 is not a digit.
                keypadLayout = 0;
         }
		}
		return keypadLayout;
	}
	
	/**
	 * Reads the keyboard configuration file for the device and returns it
	 * as a string. The standard location is sys/hardware_config/keyboard.
	 * 
	 * @return device keyboard configuration with non-digits stripped
	 */
	public static String readKeyboardConfig() 
	{
		String ret = null;
		// The path has no leading slash.
		File file = new File("sys/hardware_config/keyboard");
		if (file.exists()) 
		{
			try 
			{
				InputStream inputStream = new FileInputStream(file);

				if ( inputStream != null ) 
				{  
					InputStreamReader inputStreamReader = new InputStreamReader(inputStream);  
					BufferedReader bufferedReader = new BufferedReader(inputStreamReader);  
					String receiveString = "";  
								
					// Every line is kept with a trailing newline; the Javadoc says non-digits,
					// newlines included, are stripped from the result.
					while ( (receiveString = bufferedReader.readLine()) != null ) 
					{  
						ret = ret + receiveString + "\n";  
					}  
								
					inputStream.close();  
				}
			}
			catch (IOException e) {  
				// A read error is only logged; any lines read before it are still passed on.
				e.printStackTrace();
			}  
		}
		// If the file does not exist, ret is still null at this point.
		return (Utilities.stripNonDigits(ret));
	}
}
