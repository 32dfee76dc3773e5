package com.veltatia.te.ui;

import android.view.KeyEvent;

import java.util.HashMap;

@SuppressWarnings("serial")
final class BaseKeyMap extends HashMap<Integer, Integer> {
	BaseKeyMap() {
		put(KeyEvent.KEYCODE_DPAD_DOWN, 0x5000);
		put(KeyEvent.KEYCODE_DPAD_UP, 0x4800);
		put(KeyEvent.KEYCODE_DPAD_LEFT, 0x4B00);
		put(KeyEvent.KEYCODE_DPAD_RIGHT, 0x4D00);
		
		put(KeyEvent.KEYCODE_F1, 0x3B00);
		// F2 to F10 step up by 0x0100 from F1, so F5 is 0x3B00 + 0x0400 = 0x3F00. F11 and F12 do
		// not continue this series, which would have given F11 0x4500; they use 0x5400 and 0x5500.
		put(KeyEvent.KEYCODE_F2, 0x3B00 + 0x0100);
		put(KeyEvent.KEYCODE_F3, 0x3B00 + 0x0200);
		put(KeyEvent.KEYCODE_F4, 0x3B00 + 0x0300);
		put(KeyEvent.KEYCODE_F5, 0x3B00 + 0x0400);
		put(KeyEvent.KEYCODE_F6, 0x3B00 + 0x0500);
		put(KeyEvent.KEYCODE_F7, 0x3B00 + 0x0600);
		put(KeyEvent.KEYCODE_F8, 0x3B00 + 0x0700);
		put(KeyEvent.KEYCODE_F9, 0x3B00 + 0x0800);
		put(KeyEvent.KEYCODE_F10, 0x3B00 + 0x0900);
		put(KeyEvent.KEYCODE_F11, 0x5400);
		put(KeyEvent.KEYCODE_F12, 0x5500);
		put(KeyEvent.KEYCODE_ESCAPE, 0x001b);
		put(KeyEvent.KEYCODE_TAB, 0x0009);
		put(KeyEvent.KEYCODE_ENTER, 0x000d);
		put(KeyEvent.KEYCODE_DEL, 0x0008);
	}
}
