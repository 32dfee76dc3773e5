package com.veltatia.common;

import java.util.HashMap;

/**
 * Unshifted map for the 28-key layout. Function keys give 0x3b00 to 0x4400. TAB, ENTER, BACKSPACE
 * and ESC become single-byte control codes.
 */
final class Plain28KeyMap extends HashMap<Integer, Integer>
{
	Plain28KeyMap()
	{
		super();
		put(0x14, 0x5000); // Down Arrow
		put(0x13, 0x4800); // Up Arrow
		put(0x15, 0x4b00); // Left Arrow
		put(0x16, 0x4d00); // Right Arrow
		put(0x83, 0x3b00); // F1 key
		put(0x84, 0x3c00); // F2 key
		put(0x85, 0x3d00); // F3 key
		put(0x86, 0x3e00); // F4 key
		put(0x87, 0x3f00); // F5 key
		put(0x88, 0x4000); // F6 key
		put(0x89, 0x4100); // F7 key
		put(0x8a, 0x4200); // F8 key
		put(0x8b, 0x4300); // F9 key
		put(0x8c, 0x4400); // F10 key
		put(0x3d, 0x09); // TAB key
		put(0x42, 0x0d); // ENTER
		put(0x43, 0x08); // BACKSPACE
		put(0x6f, 0x1b); // ESC key
	}
}
