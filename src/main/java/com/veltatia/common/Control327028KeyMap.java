package com.veltatia.common;

import java.util.HashMap;

/**
 * Control map for 3270 on the 28-key layout. Its entries are the same as Control3270KeyMap,
 * including the three control operators on digit keys '1' to '3' (0x08 to 0x0a).
 */
final class Control327028KeyMap extends HashMap<Integer, Integer>
{
	Control327028KeyMap()
	{
		super();
		put(0x42, 0x0a);   // ENTER - Control-j
		put(0x1d, 0x01);   // 'A' key - Control-A
		put(0x1e, 0x02);   // 'B' key - Control-B
		put(0x1f, 0x03);   // 'C' key - Control-C
		put(0x20, 0x04);   // 'D' key - Control-D
		put(0x21, 0x05);   // 'E' key - Control-E
		put(0x22, 0x06);   // 'F' key - Control-F
		put(0x23, 0x07);   // 'G' key - Control-G
		put(0x24, 0x08);   // 'H' key - Control-H
		put(0x25, 0x09);   // 'I' key - Control-I
		put(0x26, 0x0a);   // 'J' key - Control-J
		put(0x27, 0x0b);   // 'K' key - Control-K
		put(0x28, 0x0c);   // 'L' key - Control-L
 		put(0x29, 0x0d);   // 'M' key - Control-M
		put(0x2a, 0x0e);   // 'N' key - Control-N
		put(0x2b, 0x0f);   // 'O' key - Control-O
		put(0x2c, 0x10);   // 'P' key - Control-P
		put(0x2d, 0x11);   // 'Q' key - Control-Q
		put(0x2e, 0x12);   // 'R' key - Control-R
		put(0x2f, 0x13);   // 'S' key - Control-S
		put(0x30, 0x14);   // 'T' key - Control-T
		put(0x31, 0x15);   // 'U' key - Control-U
		put(0x32, 0x16);   // 'V' key - Control-V
		put(0x33, 0x17);   // 'W' key - Control-W
		put(0x34, 0x18);   // 'X' key - Control-X
		put(0x35, 0x19);   // 'Y' key - Control-Y
		put(0x36, 0x1a);   // 'Z' key - Control-Z
		// Key 0x3e gives ESC (0x1b), the same as in the full-layout 3270 map.
		put(0x3e, 0x001b);   // ESC
		put(0x08, 0xCE31);   //0xCE31 - 3270 Control 1 Control Operator
		put(0x09, 0xCE32);   //0xCE32 - 3270 Control 2 Control Operator
		put(0x0a, 0xCE33);   //0xCE33 - 3270 Control 3 Control Operator

		// Keys 0x0b, 0x0c and 0x10 are the codes toScanCode returns for '4', '5' and '9'.
		put(0x0b, 0x4f00); // Control-< - Control-_
		put(0x0c, 0x4700); // ',' - Control-G
		put(0x10, 0x5200); // '/' - Control-**
		put(0x83, 0x5e00); // F1
		put(0x84, 0x5f00); // F2
		put(0x85, 0x6000); // F3
		put(0x86, 0x6100); // F4
	}
}
