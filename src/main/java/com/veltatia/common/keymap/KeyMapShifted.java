/*
 * Maps key codes 131 to 142 to PRIMARY_F13 through PRIMARY_F24, twelve function numbers above the
 * F1 to F12 that KeyMapLegacy gives those keys. It also maps key 61 to BACK_TAB.
 */
package com.veltatia.common.keymap;

import java.util.HashMap;

final class KeyMapShifted extends HashMap<Integer, Integer> {
    KeyMapShifted() {
        // For example, 131 gives PRIMARY_F13, which equals SHIFT_F3 (22016), and keys 139 to 142
        // give the CTRL_F1 to CTRL_F4 values.
        put(131, TerminalKeys.PRIMARY_F13);
        put(132, TerminalKeys.PRIMARY_F14);
        put(133, TerminalKeys.PRIMARY_F15);
        put(134, TerminalKeys.PRIMARY_F16);
        put(135, TerminalKeys.PRIMARY_F17);
        put(136, TerminalKeys.PRIMARY_F18);
        put(137, TerminalKeys.PRIMARY_F19);
        put(138, TerminalKeys.PRIMARY_F20);
        put(139, TerminalKeys.PRIMARY_F21);
        put(140, TerminalKeys.PRIMARY_F22);
        put(141, TerminalKeys.PRIMARY_F23);
        put(142, TerminalKeys.PRIMARY_F24);
        put(61, TerminalKeys.BACK_TAB);
    }
}
