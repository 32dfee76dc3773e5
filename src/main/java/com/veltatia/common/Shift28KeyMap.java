package com.veltatia.common;

import java.util.HashMap;

/**
 * Shift map for the generic 28-key layout. It holds function keys only: F1 = 0x5400 up to F10 =
 * 0x5d00.
 */
final class Shift28KeyMap extends HashMap<Integer, Integer>
{
	Shift28KeyMap()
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
	}
}
