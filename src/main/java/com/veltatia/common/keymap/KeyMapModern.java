/*
 * Fills the base table that KeyMapProvider returns for every instance. It maps 26 key codes to
 * return, backspace, tab, escape, the arrows, F1 to F10 and six editing keys.
 */
package com.veltatia.common.keymap;

import java.util.HashMap;

final class KeyMapModern extends HashMap<Integer, Integer> {
    KeyMapModern() {
        put(66, TerminalKeys.CARRIAGE_RETURN);
        put(67, TerminalKeys.BACKSPACE);
        put(61, TerminalKeys.TAB);
        put(111, TerminalKeys.ESCAPE);
        put(19, TerminalKeys.UP);
        put(20, TerminalKeys.DOWN);
        put(21, TerminalKeys.LEFT);
        put(22, TerminalKeys.RIGHT);
        put(131, TerminalKeys.F1);
        put(132, TerminalKeys.F2);
        put(133, TerminalKeys.F3);
        put(134, TerminalKeys.F4);
        put(135, TerminalKeys.F5);
        put(136, TerminalKeys.F6);
        put(137, TerminalKeys.F7);
        put(138, TerminalKeys.F8);
        put(139, TerminalKeys.F9);
        put(140, TerminalKeys.F10);
        // Keys 141 and 142 give SHIFT_F1 and SHIFT_F2 (21504 and 21760), which are the values that
        // PRIMARY_F11 and PRIMARY_F12 copy, not F11 and F12.
        put(141, TerminalKeys.SHIFT_F1);
        put(142, TerminalKeys.SHIFT_F2);
        put(112, TerminalKeys.DELETE);
        put(124, TerminalKeys.INSERT);
        put(123, TerminalKeys.END);
        put(122, TerminalKeys.HOME);
        put(93, TerminalKeys.PAGE_DOWN);
        put(92, TerminalKeys.PAGE_UP);
    }
}
