/*
 * Maps thirteen key codes to terminal reset, sound, navigation and punctuation identifiers.
 */
package com.veltatia.common.keymap;

import java.util.HashMap;

final class TerminalKeyMap extends HashMap<Integer, Integer>{
    TerminalKeyMap(){
        put(36, TerminalKeys.HARD_TERMINAL_RESET);
        put(39, TerminalKeys.KEY_CLICK);
        put(157, TerminalKeys.SOFT_TERMINAL_RESET);
        put(21, TerminalKeys.HOME);
        put(8, TerminalKeys.SILENT);
        // Codes 134 to 137 give ROLL_UP, DUP, ROLL_DOWN and DELETE here, whereas FunctionKeyMap
        // puts DUP, HOME, ROLL_UP and ROLL_DOWN on them, so the same code means a different key in
        // each map.
        put(134, TerminalKeys.ROLL_UP);
        put(135, TerminalKeys.DUP);
        put(136, TerminalKeys.ROLL_DOWN);
        put(137, TerminalKeys.DELETE);
        put(55, TerminalKeys.RIGHT_PAREN);
        put(56, TerminalKeys.AT_SIGN);
        put(72, TerminalKeys.CARET);
        put(73, TerminalKeys.QUESTION);
    }
}
