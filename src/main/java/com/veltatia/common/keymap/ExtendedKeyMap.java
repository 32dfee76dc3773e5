/*
 * Maps integer key codes to TerminalKeys identifiers in its constructor, with the same run from 29
 * to 54 as ControlKeyMap but with the remaining control punctuation keys on other codes.
 */
package com.veltatia.common.keymap;

import java.util.HashMap;

final class ExtendedKeyMap extends HashMap<Integer, Integer>{
    ExtendedKeyMap(){
        put(29, TerminalKeys.ATTENTION);
        put(30, TerminalKeys.CTRL_B);
        put(31, TerminalKeys.CLEAR);
        put(32, TerminalKeys.CTRL_D);
        put(33, TerminalKeys.ERASE_INPUT);
        put(34, TerminalKeys.FIELD_MARK);
        put(35, TerminalKeys.HELP);
        put(36, TerminalKeys.CTRL_H);
        put(37, TerminalKeys.CTRL_I);
        put(38, TerminalKeys.CTRL_J);
        put(39, TerminalKeys.CTRL_K);
        put(40, TerminalKeys.CTRL_L);
        put(41, TerminalKeys.CTRL_M);
        put(42, TerminalKeys.NEW_LINE);
        put(43, TerminalKeys.CLEAR_EOF);
        put(44, TerminalKeys.PRINT);
        put(45, TerminalKeys.CTRL_Q);
        put(46, TerminalKeys.RESET_3270);
        put(47, TerminalKeys.SYSTEM_REQUEST);
        put(48, TerminalKeys.CTRL_T);
        put(49, TerminalKeys.CTRL_U);
        put(50, TerminalKeys.CTRL_V);
        put(51, TerminalKeys.CTRL_W);
        put(52, TerminalKeys.CTRL_X);
        put(53, TerminalKeys.CTRL_Y);
        put(54, TerminalKeys.CTRL_Z);
        // CTRL_BACKSLASH, CTRL_RIGHT_BRACKET and CTRL_CARET use codes 111, 56 and 17 here instead
        // of 8, 9 and 10 as in ControlKeyMap, and no code maps to CTRL_UNDERSCORE.
        put(111, TerminalKeys.CTRL_BACKSLASH);
        put(56, TerminalKeys.CTRL_RIGHT_BRACKET);
        put(17, TerminalKeys.CTRL_CARET);

        // Code 12 maps to EXCLAMATION here, though ControlKeyMap does not put it.
        put(12, TerminalKeys.EXCLAMATION);
        put(13, TerminalKeys.HASH);
        put(14, TerminalKeys.DOLLAR);
        put(15, TerminalKeys.PERCENT);
        put(16, TerminalKeys.AMPERSAND);
        put(7, TerminalKeys.LEFT_PAREN);
    }
}
