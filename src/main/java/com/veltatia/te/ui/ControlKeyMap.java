/*
 * Maps Android key codes for Enter and the letters A to Z to small integer codes. All entries are
 * added in the constructor.
 */
package com.veltatia.te.ui;

import android.view.KeyEvent;

import java.util.HashMap;

@SuppressWarnings("serial")
final class ControlKeyMap extends HashMap<Integer, Integer> {
	ControlKeyMap() {
		// Enter gets 0xa, the same value as J.
		put(KeyEvent.KEYCODE_ENTER, 0xa);
		// Each letter maps to its position in the alphabet. A is 0x01, C is 0x03 and Z is 26,
		// which is 0x1a.
		put(KeyEvent.KEYCODE_A, 0x01);
		put(KeyEvent.KEYCODE_B, 0x02);
		put(KeyEvent.KEYCODE_C, 0x03);
		put(KeyEvent.KEYCODE_D, 0x04);
		put(KeyEvent.KEYCODE_E, 0x05);
		put(KeyEvent.KEYCODE_F, 0x06);
		put(KeyEvent.KEYCODE_G, 0x07);
		put(KeyEvent.KEYCODE_H, 0x08);
		put(KeyEvent.KEYCODE_I, 0x09);
		put(KeyEvent.KEYCODE_J, 0xa);
		put(KeyEvent.KEYCODE_K, 0xb);
		put(KeyEvent.KEYCODE_L, 0xc);
		put(KeyEvent.KEYCODE_M, 0xd);
		put(KeyEvent.KEYCODE_N, 0xe);
		put(KeyEvent.KEYCODE_O, 0xf);
		put(KeyEvent.KEYCODE_P, 0x10);
		put(KeyEvent.KEYCODE_Q, 0x11);
		put(KeyEvent.KEYCODE_R, 0x12);
		put(KeyEvent.KEYCODE_S, 0x13);
		put(KeyEvent.KEYCODE_T, 0x14);
		put(KeyEvent.KEYCODE_U, 0x15);
		put(KeyEvent.KEYCODE_V, 0x16);
		put(KeyEvent.KEYCODE_W, 0x17);
		put(KeyEvent.KEYCODE_X, 0x18);
		put(KeyEvent.KEYCODE_Y, 0x19);
		put(KeyEvent.KEYCODE_Z, 0x1a);
	}
}
