package com.veltatia.common;

import java.util.HashMap;

 /**
  * Shift map for 5250 sessions, keyed by Android key code. Twelve shifted function keys step by
  * 0x100, from SF1 = 0x5600 up to SF12 = 0x6100.
  */
 final class Shift5250KeyMap extends HashMap<Integer, Integer>
{
	Shift5250KeyMap()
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
		// Only ENTER (0x42), BACKSPACE (0x43), TAB (0x3d) and the up and down arrows are remapped
		// besides the function keys.
		put(0x3D, 0x0F00); //CLEAR Function - Shift of TAB Key
		put(0x14, 0x5100); //FIELD - DOWN ARROW
		put(0x13, 0x4900); //FIELD + UP ARROW
		put(0x42, 0x7600); //ENTER
		put(0x43, 0x5300); //FIELD - BACKSPACE
	}
}
