/*
 * Maps nine key codes to TerminalKeys identifiers, the eight entries of MessageKeyMap plus CLEAR
 * on code 131, and get returns null for other codes.
 */
package com.veltatia.common.keymap;

import java.util.HashMap;

final class SymbolKeyMap extends HashMap<Integer, Integer>{
    SymbolKeyMap(){
        put(41, TerminalKeys.MESSAGE_CALL);
        put(34, TerminalKeys.FREE_CURSOR);
        put(39, TerminalKeys.KEY_CLICK);
        put(45, TerminalKeys.SILENT);
        put(131, TerminalKeys.CLEAR);
        put(56, TerminalKeys.AT_SIGN);
        put(72, TerminalKeys.CARET);
        put(55, TerminalKeys.RIGHT_PAREN);
        put(73, TerminalKeys.QUESTION);
    }
}
