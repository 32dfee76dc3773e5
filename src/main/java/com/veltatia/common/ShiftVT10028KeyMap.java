package com.veltatia.common;

import java.util.HashMap;

/**
 * Shift map for VT100 on the 28-key layout. Only ten function keys exist there, so SF1 = 0x5400 up
 * to SF10 = 0x5d00.
 */
final class ShiftVT10028KeyMap extends HashMap<Integer, Integer>
{
	ShiftVT10028KeyMap()
	{
		super();
		put(0x83, 0x5400);   // SF1
		put(0x84, 0x5500);   // SF2
		put(0x85, 0x5600);   // SF3
		put(0x86, 0x5700);   // SF4
		put(0x87, 0x5800);   // SF5
		put(0x88, 0x5900);   // SF6
		put(0x89, 0x5a00);   // SF7
		put(0x8a, 0x5b00);   // SF8
		put(0x8b, 0x5c00);   // SF9
		put(0x8c, 0x5d00);   // SF10
		put(0x3d, 0x0f00);   // CLEAR - Shift of TAB
	}
}
