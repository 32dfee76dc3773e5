/*
 * Maps twenty key codes to terminal codes for return, backspace, tab, escape, the four arrows and
 * F1 to F12.
 */
package com.veltatia.common.keymap;

import java.util.HashMap;

final class KeyMapLegacy extends HashMap<Integer, Integer> {
    KeyMapLegacy() {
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
        // Keys 141 and 142 give F11 and F12 (34048 and 34304), whereas KeyMapModern gives SHIFT_F1
        // and SHIFT_F2 for the same keys.
        put(141, TerminalKeys.F11);
        put(142, TerminalKeys.F12);
    }
}
