package com.veltatia.common;

import java.util.HashMap;

/**
 * Shift map for 3270, keyed by Android key code. SF1 to SF12 give 0x5600 through 0x6100, one 0x100
 * step per key.
 */
final class Shift3270KeyMap extends HashMap<Integer, Integer>
{
	Shift3270KeyMap()
	{
		super();
		put(0x83, 0x5600);   // SF1
		put(0x84, 0x5700);   // SF2
		put(0x85, 0x5800);   // SF3
		put(0x86, 0x5900);   // SF4
		put(0x87, 0x5a00);   // SF5
		put(0x88, 0x5b00);   // SF6
		put(0x89, 0x5c00);   // SF7
		put(0x8a, 0x5d00);   // SF8
		put(0x8b, 0x5e00);   // SF9
		put(0x8c, 0x5f00);   // SF10
		put(0x8d, 0x6000);   // SF11
		put(0x8e, 0x6100);   // SF12
		put(0x3d, 0x0f00);   // CLEAR - Shift of TAB

	}
}
