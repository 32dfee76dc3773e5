/*
 * Maps the same F11 to F20 codes as FunctionKeyMap but with fewer navigation keys, leaving out
 * CLEAR, DUP and both roll keys.
 */
package com.veltatia.common.keymap;

import java.util.HashMap;

final class FunctionTabKeyMap extends HashMap<Integer, Integer>{
    FunctionTabKeyMap(){
        put(61, TerminalKeys.BACK_TAB);
        put(135, TerminalKeys.HOME);
        put(138, TerminalKeys.INSERT);
        // Code 67 adds BACKSPACE_DELETE, which FunctionKeyMap does not map.
        put(67, TerminalKeys.BACKSPACE_DELETE);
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
