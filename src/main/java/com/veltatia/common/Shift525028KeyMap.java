package com.veltatia.common;

import java.util.HashMap;

/**
 * Shift map for 5250 on the 28-key layout. F1 to F10 give 0x5400 to 0x5d00; ENTER, BACKSPACE, TAB
 * and the arrows also change.
 */
final class Shift525028KeyMap extends HashMap<Integer, Integer>
{
	Shift525028KeyMap()
	{
		super();
		put(0x83, 0x5400);   // F1
		put(0x84, 0x5500);   // F2
		put(0x85, 0x5600);   // F3
		put(0x86, 0x5700);   // F4
		put(0x87, 0x5800);   // F5
		put(0x88, 0x5900);   // F6
		put(0x89, 0x5a00);   // F7
		put(0x8a, 0x5b00);   // F8
		put(0x8b, 0x5c00);   // F9
		put(0x8c, 0x5d00);   // F10
		put(0x3d, 0x0f00);   // CLEAR - Shift of TAB
		put(0x14, 0x5100); // Keypad - Down Arrow navigation
		put(0x13, 0x4900); // Keypad - UP Arrow navigation
		put(0x42, 0x7600); // ENTER
		put(0x43, 0x5300); // BACKSPACE - Delete
	}
}
