/*
 * Maps key codes to navigation, PA and F11 to F20 identifiers, the same as FunctionKeyMap except
 * for the codes from 131 to 133.
 */
package com.veltatia.common.keymap;

import java.util.HashMap;

final class PaKeyMap extends HashMap<Integer, Integer>{
    PaKeyMap(){
        put(61, TerminalKeys.BACK_TAB);
        put(134, TerminalKeys.DUP);
        put(135, TerminalKeys.HOME);
        put(136, TerminalKeys.ROLL_UP);
        put(137, TerminalKeys.ROLL_DOWN);
        put(138, TerminalKeys.INSERT);
        // Codes 131 to 133 give PA1 to PA3 in order, while in FunctionKeyMap 131 gives CLEAR and
        // 132 and 133 are not mapped.
        put(131,TerminalKeys.PA1);
        put(132,TerminalKeys.PA2);
        put(133, TerminalKeys.PA3);
        put(8, TerminalKeys.F11);
        put(9, TerminalKeys.F12);
        put(10, TerminalKeys.F13);
        put(11, TerminalKeys.F14);
        put(12, TerminalKeys.F15);
        put(13, TerminalKeys.F16);
        put(14, TerminalKeys.F17);
        put(15, TerminalKeys.F18);
        put(16, TerminalKeys.F19);
        put(7, TerminalKeys.F20);
    }
}
