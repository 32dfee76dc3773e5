/*
 * Maps six key codes: the four message and sound keys shared with MessageKeyMap, plus the hard and
 * soft terminal resets.
 */
package com.veltatia.common.keymap;

import java.util.HashMap;

final class ShortKeyMap extends HashMap<Integer, Integer>{
    ShortKeyMap(){
        put(41, TerminalKeys.MESSAGE_CALL);
        put(34, TerminalKeys.FREE_CURSOR);
        put(39, TerminalKeys.KEY_CLICK);
        put(45, TerminalKeys.SILENT);
        put(36, TerminalKeys.HARD_TERMINAL_RESET);
        put(47, TerminalKeys.SOFT_TERMINAL_RESET);
    }
}
