/*
 * Maps Android key codes for F1 to F12 and Tab to integer codes. All entries are added in the
 * constructor.
 */
package com.veltatia.te.ui;

import android.view.KeyEvent;

import java.util.HashMap;

@SuppressWarnings("serial")
final class ShiftKeyMap extends HashMap<Integer, Integer> {
	ShiftKeyMap() {
		// The function keys step by 0x0100, from F1 at 0x5600 to F12 at 0x6100.
		put(KeyEvent.KEYCODE_F1, 0x5600);
		put(KeyEvent.KEYCODE_F2, 0x5700);
		put(KeyEvent.KEYCODE_F3, 0x5800);
		put(KeyEvent.KEYCODE_F4, 0x5900);
		put(KeyEvent.KEYCODE_F5, 0x5a00);
		put(KeyEvent.KEYCODE_F6, 0x5b00);
		put(KeyEvent.KEYCODE_F7, 0x5c00);
		put(KeyEvent.KEYCODE_F8, 0x5d00);
		put(KeyEvent.KEYCODE_F9, 0x5e00);
		put(KeyEvent.KEYCODE_F10, 0x5f00);
		put(KeyEvent.KEYCODE_F11, 0x6000);
		put(KeyEvent.KEYCODE_F12, 0x6100);
		put(KeyEvent.KEYCODE_TAB, 0x0F00);
	}
}
