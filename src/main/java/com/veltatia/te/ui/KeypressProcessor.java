/*
 * Turns Android key events into integer codes sent to a terminal Session. A code is chosen from
 * five static lookup maps (plain, Shift, Ctrl, Alt and function-meta); if none matches, the
 * printable character or a macro binding is sent. The constructor attaches a hidden EditText to
 * the given layout. Depending on the device model, it either installs a text watcher (D7800AD) or
 * starts a 50 ms EditTextPollTask, and on those models typed characters reach the session through
 * the EditText runnables rather than through onKeyDown. onKeyDown and onKeyUp send to the session
 * passed in, while the runnables use the session set by setSession.
 */
package com.veltatia.te.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veltatia.common.DeviceHelpers;
import com.veltatia.common.keymap.KeyLabels;
import com.veltatia.common.keymap.KeyMapProvider;
import com.veltatia.common.keymap.KeyMapSet;
import com.veltatia.terminal.EmulationType;
import com.veltatia.te.config.EmulationParameters;
import com.veltatia.te.session.Session;
import com.veltatia.virtualkeyboard.VirtualKeyCodes;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Timer;

/**
 * Processor for keyboard events
 */
public class KeypressProcessor {

	/**
	 * The maps are static and shared. loadKeyMaps and onKeyDown replace them, so a swap made by
	 * one instance is seen by every instance and by the EditText runnables.
	 */
	static HashMap<Integer, Integer> plainKeyMap = new KeyMapSet().getMap(0);
	static HashMap<Integer, Integer> shiftKeyMap = new KeyMapSet().getMap(1);
	static HashMap<Integer, Integer> controlKeyMap = new KeyMapSet().getMap(2);
	private static HashMap<Integer, Integer> altKeyMap = new KeyMapSet().getMap(3);
	private static HashMap<Integer, Integer> metaKeyMap = new KeyMapSet().getMap(4);
	private TerminalActions actions;
	private KeypressCallback callback;
	private KeyMapProvider keyMapLoader;
	private Context context = null;
	/**
	 * Holds codes parsed from the saved macros. Each code is a modifier prefix in the high byte
	 * ORed with an Android key code, as built in onKeyDown's final fallback.
	 */
	HashSet<Integer> macroKeys;
	
	/**
	 * Every key down and key up that carries an event is fed to this field. On the polling and
	 * watcher models, its text, not the key event, is the source of typed characters.
	 */
	EditText editText = null;
	
	private Timer pollTimer = null;
	
	Session session = null;
	/**
	 * The EditText runnables read the modifier state of this event, so onKeyDown must have stored
	 * an event before they run.
	 */
	KeyEvent lastKeyEvent = null;
	
	/**
	 * ImeCommitRunnable sets this flag so that onKeyUp drops one key up on the D7800AD.
	 */
	Boolean skipNextKeyUp = false;
	/**
	 * Set when a key arrives with Ctrl held and cleared once a Ctrl mapping is sent. This lets a
	 * Ctrl seen in onKeyDown apply to a character that reaches the EditText later.
	 */
	Boolean ctrlPending = false;

	
	public KeypressProcessor(
			TerminalActions actions,
			KeypressCallback callback,
			Context context,
			RelativeLayout parentLayout)
	{
		this.actions = actions;
		this.callback = callback;
		
		this.context = context;
		
		macroKeys = new HashSet<Integer>();
		
		// The EditText fills the parent and stays transparent and invisible until
		// DigitCommitRunnable shows it during buffered entry.
		editText = new EditText(context);
		LinearLayout.LayoutParams textViewLayout = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT );
	    editText.setLayoutParams(textViewLayout);
	    parentLayout.addView(editText);
	    editText.setVisibility(View.INVISIBLE);
	    editText.setBackgroundColor(Color.TRANSPARENT);
	    editText.setTextColor(Color.GREEN);
	    editText.setHighlightColor(Color.TRANSPARENT);
	    editText.setGravity(Gravity.CENTER_HORIZONTAL);
	    editText.setTextSize(150);
	    // Only MC92N0 models get a KeyMapProvider. On other models, loadKeyMaps does nothing and
	    // the KeyMapSet maps stay in place.
	    if(Build.MODEL.startsWith("MC92N0"))
	    {
	    	keyMapLoader = new KeyMapProvider();
		}
	    loadKeyMaps();
		// The D7800AD uses a text watcher. The MC32N0 with keypad layout 28 and the MC92N0 with
		// keyboard config "7" use polling. All other models use neither and rely on onKeyDown
		// alone.
		if(Build.MODEL.equals("D7800AD"))
		{
			editText.addTextChangedListener(new ProcessorTextWatcher(this));
		}
		else
		{
			if((Build.MODEL.startsWith("MC32N0") && DeviceHelpers.getKeypadLayout() == 28) || 
			    Build.MODEL.startsWith("MC92N0") && DeviceHelpers.readKeyboardConfig().equalsIgnoreCase("7"))
			{
				pollTimer = new Timer();
				// The first poll runs at once and then every 50 ms on the Timer's own thread until
				// release cancels it.
				pollTimer.schedule(new EditTextPollTask(this),0, 50);	
			}
		}
		loadMacros(context);
	}
	
	/**
	 * Send the specified keycode to the session as a keyboard input.
	 * 
	 * @param session The session to send to
	 * @param keyCode The code to send
	 * @return True if success
	 */

	final boolean sendKeyCode( Session session, int keyCode )
	{
		Log.d("TerminalEmulation", "KeypressProcessor.performKeypressAction() - IN");
		boolean handled = true;

		// A null session sends nothing, skips the callback and returns false. Otherwise the method
		// returns true whatever the session does with the code.
		if( session == null )
		{
			handled = false;
		}
		else
		{
			Log.d( "TerminalEmulation", "KeypressProcessor.performKeypressAction(): sending keyCode to emulator: " + keyCode);
			session.processKeyboardInput( keyCode );
			Log.d( "TerminalEmulation", "TE function:" + KeyLabels.keyLabels.get( keyCode ) );
			callback.onKeypress();
		}

		return handled;
	}

	private void refreshKeyMaps()
	{
		// Reloads the maps for the session's emulation type only when there is both a session and
		// a KeyMapProvider; setSession calls this method.
		if( session != null && keyMapLoader != null )
		{
			keyMapLoader.emulationType = session.getEmulationType();
			loadKeyMaps();
		}
	}
	
	private void loadKeyMaps()
	{
		if(keyMapLoader != null)
		{
			// The indices match the static initialisers: 0 is plain, 1 Shift, 2 Ctrl, 3 Alt and 4
			// meta.
			controlKeyMap = keyMapLoader.getMap(2);
			shiftKeyMap = keyMapLoader.getMap(1);
			metaKeyMap = keyMapLoader.getMap(4);
			altKeyMap = keyMapLoader.getMap(3);
			plainKeyMap = keyMapLoader.getMap(0);
		}
	}
	
	public void loadMacros(Context context)
	{
		// Clearing first makes a reload replace the old bindings instead of adding to them.
		macroKeys.clear();
		
		String[] keyMacros = EmulationParameters.loadKeyMacros(PreferenceManager.getDefaultSharedPreferences(context));
		// Entries whose first four characters are not hex are skipped. For example, a macro
		// starting "cb1d" adds 0xcb1d, which matches Shift plus key code 0x1d in onKeyDown's
		// fallback.
		for(String macro : keyMacros)
		{
			try
			{
				// the first four characters hold the macro's key code in hex
				macroKeys.add(Integer.parseInt(macro.substring(0, 4), 16));
			}
			catch(NumberFormatException ne)
			{
			}
		}
	}
	
	public void setSession(Session session)
	{
		this.session = session;
		// For MC92N0 models, this also reloads the maps for the new session's emulation type.
		refreshKeyMaps();
	}
	
	/**
	 * Stops the edit-text poll, if this model has one. The screen calls it when it is destroyed.
	 */
	public void release()
	{
		if (pollTimer != null) {
			pollTimer.cancel();
			// Nulling the field makes a second call do nothing.
			pollTimer = null;
		}
	}
	
	public boolean onKeyDown(Session session, int keyCode, KeyEvent event)
	{
		// The event is stored first so that the EditText runnables later see this event's
		// modifiers.
		lastKeyEvent = event;
		boolean handled = false;

		Log.d( "TerminalEmulation", "KeypressProcessor.onKeyDown(): keyCode      = " + keyCode);
		Log.d( "TerminalEmulation", "KeypressProcessor.onKeyDown(): unicode char = " + event.getUnicodeChar());
		Log.d( "TerminalEmulation", "KeypressProcessor.onKeyDown(): repeat count = " + event.getRepeatCount());
		
		// session must not be null here. Its emulation type selects the MC32N0 map variants below.
		EmulationType.EmulationTypeGeneral emulationType = session.getEmulationType();
		
		// Both branches feed the key to the EditText, so the model check does not change what this
		// step does.
		if((Build.MODEL.startsWith("MC32N0") && DeviceHelpers.getKeypadLayout() == 28) || 
		    Build.MODEL.startsWith("MC92N0") && DeviceHelpers.readKeyboardConfig().equalsIgnoreCase("7"))
		{
			editText.onKeyDown(keyCode, event);	// always process keys through the editText
		}
		else 
		{
			editText.onKeyDown(keyCode, event);	// always process keys through the editText
		}
		
		
		// These maps are reloaded on every key down. On the 48-key layout, only the Shift and Ctrl
		// maps are swapped, and only for 5250, 3270, VT100 and VT220; any other type keeps the
		// current maps.
		if(Build.MODEL.startsWith("MC32N0") && DeviceHelpers.getKeypadLayout() == 48)
		{
			switch(emulationType)
			{	
			case ET_5250:
				shiftKeyMap = DeviceHelpers.getKeyCodeMap("keyCodeMapShift5250");
				controlKeyMap = DeviceHelpers.getKeyCodeMap("keyCodeMapControl5250");
				break;
				
			case ET_3270:
				controlKeyMap = DeviceHelpers.getKeyCodeMap("keyCodeMapControl3270");
				shiftKeyMap = DeviceHelpers.getKeyCodeMap("keyCodeMapShift3270");
				break;
				
			case ET_VT100:
				controlKeyMap = DeviceHelpers.getKeyCodeMap("keyCodeMapControlVT100");
				shiftKeyMap = DeviceHelpers.getKeyCodeMap("keyCodeMapShiftVT100");
				break;
				
			case ET_VT220:
				controlKeyMap = DeviceHelpers.getKeyCodeMap("keyCodeMapControlVT220");
				shiftKeyMap = DeviceHelpers.getKeyCodeMap("keyCodeMapShiftVT220");
				break;
				
			default:
				break;
			}
		}
		else if(Build.MODEL.startsWith("MC32N0") && DeviceHelpers.getKeypadLayout() == 28)
		{
			// On the 28-key layout, the plain, Ctrl and Shift maps are first set to the 28-key
			// base maps. Then Shift and Ctrl are overridden for 5250, 3270, VT100 and VT220, while
			// other types keep the base maps.
			plainKeyMap = DeviceHelpers.getKeyCodeMap("keyCodeMap28Key");
			controlKeyMap = DeviceHelpers.getKeyCodeMap("keyCodeMapControl28Key");
			shiftKeyMap = DeviceHelpers.getKeyCodeMap("keyCodeMapShift28Key");
			
			switch(emulationType)
			{	
			case ET_5250:
				shiftKeyMap = DeviceHelpers.getKeyCodeMap("keyCodeMapShift525028Key");
				controlKeyMap = DeviceHelpers.getKeyCodeMap("keyCodeMapControl525028Key");
				break;
				
			case ET_3270:
				controlKeyMap = DeviceHelpers.getKeyCodeMap("keyCodeMapControl327028Key");
				shiftKeyMap = DeviceHelpers.getKeyCodeMap("keyCodeMapShift327028Key");
				break;
				
			case ET_VT100:
				controlKeyMap = DeviceHelpers.getKeyCodeMap("keyCodeMapControlVT10028Key");
				shiftKeyMap = DeviceHelpers.getKeyCodeMap("keyCodeMapShiftVT10028Key");
				break;
				
			case ET_VT220:
				controlKeyMap = DeviceHelpers.getKeyCodeMap("keyCodeMapControlVT22028Key");
				shiftKeyMap = DeviceHelpers.getKeyCodeMap("keyCodeMapShiftVT22028Key");
				break;
				
			default:
				break;
			}
		}
		
		// ctrlPending stays set until a Ctrl mapping is sent, either below or by an EditText
		// runnable.
		if((event.getMetaState() & KeyEvent.META_CTRL_ON) != 0)
		{
			//we've hit the control key
			ctrlPending = true;
		}
		
		// On the D7800AD, nothing is sent here and false is returned, because its text watcher
		// sends the characters instead.
		if( !Build.MODEL.equals("D7800AD"))
		{
			// On the polling models, non-empty EditText text means the key went into the buffer.
			// The key is reported as handled without being sent, since the poll runnables will
			// send it.
			if(((Build.MODEL.startsWith("MC32N0") && DeviceHelpers.getKeypadLayout() == 28) || 
			    Build.MODEL.startsWith("MC92N0") && DeviceHelpers.readKeyboardConfig().equalsIgnoreCase("7"))
			    && editText.getText().toString().length() > 0)
			{
				handled = true;
			}
			else
			{
				int unicodeChar = event.getUnicodeChar();
				// The first map that holds the key code wins, in the order Ctrl, Shift, Alt,
				// function, and then plain, which applies only when no modifier bit is set. After
				// the maps come the raw-character cases: printable ASCII from 0x20 to 0x7e, CR and
				// Tab are sent as the character, and an LF from key code 66 is sent as CR.
				if((event.getMetaState() & KeyEvent.META_CTRL_ON) != 0 && controlKeyMap.containsKey(keyCode))
				{
					int keyCodeToSend = controlKeyMap.get(keyCode);
					handled = sendKeyCode(session, keyCodeToSend);
					ctrlPending = false;
				}
				else if(event.isShiftPressed() && shiftKeyMap.containsKey(keyCode))
				{
					int keyCodeToSend = shiftKeyMap.get(keyCode);
					handled = sendKeyCode(session, keyCodeToSend);
				}
				else if(event.isAltPressed() && altKeyMap.containsKey(keyCode))
				{
					int keyCodeToSend = altKeyMap.get(keyCode);
					handled = sendKeyCode(session, keyCodeToSend);
				}
				else if((event.getMetaState() & KeyEvent.META_FUNCTION_ON) != 0 && metaKeyMap.containsKey(keyCode))
				{
					int keyCodeToSend = metaKeyMap.get(keyCode);
					handled = sendKeyCode(session, keyCodeToSend);
				}
				else if(((event.getMetaState() & KeyEvent.META_SHIFT_ON) == 0 && (event.getMetaState() & KeyEvent.META_ALT_ON) == 0 && (event.getMetaState() & KeyEvent.META_FUNCTION_ON) == 0 && (event.getMetaState() & KeyEvent.META_CTRL_ON) == 0) && plainKeyMap.containsKey(keyCode))
				{
					int keyCodeToSend = plainKeyMap.get(keyCode);
					handled = sendKeyCode(session, keyCodeToSend);
				}
				else if((unicodeChar >= 0x0020 && unicodeChar <= 0x007e) || unicodeChar == 0x000d || unicodeChar == 0x0009)
				{
					//normal text, just send the character.
					handled = sendKeyCode(session, unicodeChar);
				}
				else if(unicodeChar == 0x000a && keyCode == 66)
				{
					//convert to a \r for processing
					handled = sendKeyCode(session, 0x000d);
				}
				else if(KeyEvent.isModifierKey(keyCode) || (keyCode & 0xff) != keyCode)
				{
					//shift, control, etc, or some non-ascii char
				}
				else
				{
					//we couldn't find it on any maps, check for macro bindings
					
					int keyToCheck;
					// This branch is reached only for a key that has no map entry, has no
					// character to send, is not a modifier and has a code that fits in 8 bits. The
					// high byte records the modifier: 0xca for Alt, 0xcb for Shift and 0xcd
					// otherwise. For example, an unmodified key code 0x20 is looked up as 0xcd20.
					if(event.isAltPressed())
						keyToCheck = 0xca00 | keyCode;
					else if(event.isShiftPressed())
						keyToCheck = 0xcb00 | keyCode;
					else
						keyToCheck = 0xcd00 | keyCode;
					
					// On a match, the combined code is sent, not the key code. With no binding,
					// handled stays false.
					if(macroKeys.contains(keyToCheck))
					{
						Log.i("KeyMacro", "processing keycode with macro: " + Integer.toHexString(keyToCheck));
						handled = sendKeyCode(session, keyToCheck);
					}
					else
					{
						Log.i("KeyMacro", "cannot find macro for key: " + Integer.toHexString(keyToCheck));
					}
				}
			}
		}
		// Returns false when no branch sent anything or when sendKeyCode got a null session.
		return handled;
	}
	
	public boolean onKeyUp(Session session, int keyCode, KeyEvent event) {

		// handled starts as true, so a dropped D7800AD key up, or a key up on a polling model
		// while the EditText has text, reports true. The other paths set handled themselves.
		boolean handled = true;
		
	    if(event != null)
		{
	    	editText.onKeyUp(keyCode, event);
		}
		
		// Drops exactly one key up after ImeCommitRunnable has sent its character, then clears the
		// flag.
		if(Build.MODEL.equals("D7800AD") && skipNextKeyUp)
		{
			skipNextKeyUp = false;
		}
		else if(!(((Build.MODEL.startsWith("MC32N0") && DeviceHelpers.getKeypadLayout() == 28) || 
			    Build.MODEL.startsWith("MC92N0") && DeviceHelpers.readKeyboardConfig().equalsIgnoreCase("7")) && editText.getText().toString().length() > 0))
		{
			Log.d( "TerminalEmulation", "KeypressProcessor.onKeyUp(): keyCode = " + keyCode);

			// keys from the virtual keyboard arrive without an event
			if( event == null )
			{
				// Four virtual codes call a TerminalActions method and return false. Any other
				// virtual code is sent to the session unchanged.
				if(keyCode == VirtualKeyCodes.keyCodes.get("vk_term_config"))
				{
					actions.openTerminalConfig();
					handled = false;
				}
				else if(keyCode == VirtualKeyCodes.keyCodes.get("vk_host_profile"))
				{
					actions.openHostProfile();
					handled = false;
				}
				else if(keyCode == VirtualKeyCodes.keyCodes.get("vk_close_session"))
				{
					actions.closeSession();
					handled = false;
				}
				else if(keyCode == VirtualKeyCodes.keyCodes.get("vk_prog"))
				{
					actions.runProgram();
					handled = false;
				}
				else 
				{
					handled = sendKeyCode( session, keyCode );
				}
			}
			else
			{
				Log.d( "TerminalEmulation", "KeypressProcessor.onKeyUp(): unicode = " + event.getUnicodeChar());
				// A key up that carries an event sends nothing and always returns false. Key code
				// 27 only triggers handleEscape.
				switch(keyCode)
				{
				case 27:
					Log.d( "TerminalEmulation", "KeypressProcessor.onKeyUp(): keyCode is 27");
					actions.handleEscape();
					break;

				default:
					break;
				}
				handled = false;
			}
		}
			
	    return handled;
	}

}
