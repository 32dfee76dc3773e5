/*
 * Maps eight integer key codes to TerminalKeys identifiers with the same entries as
 * MessageCallKeyMap, so a lookup gives the same result in either map.
 */
package com.veltatia.common.keymap;

import java.util.HashMap;

final class PrintKeyMap extends HashMap<Integer, Integer>{
    PrintKeyMap(){
        put(41, TerminalKeys.MESSAGE_CALL);
        put(34, TerminalKeys.FREE_CURSOR);
        put(39, TerminalKeys.KEY_CLICK);
        put(45, TerminalKeys.SILENT);
        put(56, TerminalKeys.AT_SIGN);
        put(72, TerminalKeys.CARET);
        put(55, TerminalKeys.RIGHT_PAREN);
        put(73, TerminalKeys.QUESTION);
    }
}
