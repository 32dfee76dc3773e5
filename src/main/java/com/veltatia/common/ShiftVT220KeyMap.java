package com.veltatia.common;

import java.util.HashMap;

/**
 * Shift map for VT220. F1 to F12 give 0x5600 to 0x6100. BACKSPACE and the arrows are remapped as
 * well.
 */
final class ShiftVT220KeyMap extends HashMap<Integer, Integer>
{
	ShiftVT220KeyMap()
	{
		super();
		put(0x83, 0x5600);   // F1
		put(0x84, 0x5700);   // F2
		put(0x85, 0x5800);   // F3
		put(0x86, 0x5900);   // F4
		put(0x87, 0x5a00);   // F5
		put(0x88, 0x5b00);   // F6
		put(0x89, 0x5c00);   // F7
		put(0x8a, 0x5d00);   // F8
		put(0x8b, 0x5e00);   // F9
		put(0x8c, 0x5f00);   // F10
		put(0x8d, 0x6000);   // F11
		put(0x8e, 0x6100);   // F12
		put(0x3d, 0x0f00);   // CLEAR - Shift of TAB
		put(0x43, 0x5300); // BACKSPACE - Delete
		put(0x13, 0x5100); // UP ARROW
		put(0x14, 0x4900); // DOWN ARROW
	}
}
