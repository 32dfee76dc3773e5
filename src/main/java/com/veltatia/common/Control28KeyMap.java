package com.veltatia.common;

import java.util.HashMap;

/**
 * Control map for the generic 28-key layout. All 26 letters follow code minus 0x1c, e.g. 'A' 0x1d
 * gives 0x01 and 'Z' 0x36 gives 0x1a.
 */
final class Control28KeyMap extends HashMap<Integer, Integer>
{
	Control28KeyMap()
	{
		super();
		put(0x42, 0x0a); // ENTER
		put(0x1d, 0x01); // A key - Control - A
		put(0x1e, 0x02); // B key - Control - B
		put(0x1f, 0x03); // C key - Control - C
		put(0x20, 0x04); // D key - Control - D
		put(0x21, 0x05); // E key - Control - E
		put(0x22, 0x06); // F key - Control - F
		put(0x23, 0x07); // G key - Control - G
		put(0x24, 0x08); // H key - Control - H
		put(0x25, 0x09); // I key - Control - I
		put(0x26, 0x0a); // J key - Control - J
		put(0x27, 0x0b); // K key - Control - K
		put(0x28, 0x0c); // L key - Control - L
		put(0x29, 0x0d); // M key - Control - M
		put(0x2a, 0x0e); // N key - Control - N
		put(0x2b, 0x0f); // O key - Control - O
		put(0x2c, 0x10); // P key - Control - P
		put(0x2d, 0x11); // Q key - Control - Q
		put(0x2e, 0x12); // R key - Control - R
		put(0x2f, 0x13); // S key - Control - S
		put(0x30, 0x14); // T key - Control - T
		put(0x31, 0x15); // U key - Control - U
		put(0x32, 0x16); // V key - Control - V
		put(0x33, 0x17); // W key - Control - W
		put(0x34, 0x18); // X key - Control - X
		put(0x35, 0x19); // Y key - Control - Y
		put(0x36, 0x1a); // Z key - Control - Z
		// F1 to F4 give 0x5e00 through 0x6100, the same values as the other control maps.
		put(0x83, 0x5e00); // F1
		put(0x84, 0x5f00); // F2
		put(0x85, 0x6000); // F3
		put(0x86, 0x6100); // F4
	}
}
