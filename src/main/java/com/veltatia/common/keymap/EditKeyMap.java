/*
 * Maps twelve integer key codes to editing and symbol identifiers, the same entries as
 * ShiftedKeyMap plus code 43.
 */
package com.veltatia.common.keymap;

import java.util.HashMap;

final class EditKeyMap extends HashMap<Integer, Integer>{
    EditKeyMap(){
        put(32, TerminalKeys.DUP);
        put(36, TerminalKeys.INSERT);
        put(37, TerminalKeys.TAB);
        // Code 43 gives RESET_3270 here but CLEAR_EOF in AttentionKeyMap and ControlKeyMap.
        put(43, TerminalKeys.RESET_3270);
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
