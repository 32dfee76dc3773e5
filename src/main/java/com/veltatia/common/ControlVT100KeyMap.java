package com.veltatia.common;

import java.util.HashMap;

/**
 * Control map for VT100 on the full layout. Letters follow code minus 0x1c, except 'H' (0x24),
 * which gives 0x2300. It has no function-key entries.
 */
final class ControlVT100KeyMap extends HashMap<Integer, Integer>
{
	ControlVT100KeyMap()
	{
		super();
		put(0x42, 0x0a); //ENTER - Control-J
		put(0x1d, 0x01); //'A' Key = Control-A
		put(0x1e, 0x02); //'B' Key = Control-B
		put(0x1f, 0x03); //'C' Key = Control-C
		put(0x20, 0x04); //'D' Key = Control-D
		put(0x21, 0x05); //'E' Key = Control-E
		put(0x22, 0x06); //'F' Key = Control-F
		put(0x23, 0x07); //'G' Key = Control-G
		put(0x25, 0x09); //'I' Key = Control-I
		put(0x26, 0x0a); //'J' Key = Control-J
		put(0x27, 0x0b); //'K' Key = Control-K
		put(0x28, 0x0c); //'L' Key = Control-L
		put(0x29, 0x0d); //'M' Key = Control-M
		put(0x2a, 0x0e); //'N' Key = Control-N
		put(0x2b, 0x0f); //'O' Key = Control-O
		put(0x2c, 0x10); //'P' Key = Control-P
		put(0x2d, 0x11); //'Q' Key = Control-Q
		put(0x2e, 0x12); //'R' Key = Control-R
		put(0x2f, 0x13); //'S' Key = Control-S
		put(0x30, 0x14); //'T' Key = Control-T
		put(0x31, 0x15); //'U' Key = Control-U
		put(0x32, 0x16); //'V' Key = Control-V
		put(0x33, 0x17); //'W' Key = Control-W
		put(0x34, 0x18); //'X' Key = Control-X
		put(0x35, 0x19); //'Y' Key = Control-Y
		put(0x36, 0x1a); //'Z' Key = Control-Z
		put(0x24, 0x2300); //'H' Key - Control-#
		put(0x43, 0x7f);   //BACKSPACE - Control-?
	}
}
