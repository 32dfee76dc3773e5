/*
 * Maps eleven integer key codes to editing and symbol identifiers, the same entries as EditKeyMap
 * except that code 43 is not mapped here.
 */
package com.veltatia.common.keymap;

import java.util.HashMap;

final class ShiftedKeyMap extends HashMap<Integer, Integer>{
    ShiftedKeyMap(){
        put(32, TerminalKeys.DUP);
        put(36, TerminalKeys.INSERT);
        put(37, TerminalKeys.TAB);
        put(67, TerminalKeys.DELETE);
        put(56, TerminalKeys.HOME);
        put(12, TerminalKeys.EXCLAMATION);
        put(13, TerminalKeys.HASH);
        put(14, TerminalKeys.DOLLAR);
        put(15, TerminalKeys.PERCENT);
        put(16, TerminalKeys.AMPERSAND);
        put(7, TerminalKeys.LEFT_PAREN);
    }
}
