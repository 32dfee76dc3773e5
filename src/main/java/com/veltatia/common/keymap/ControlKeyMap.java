/*
 * Fills a HashMap from integer key codes to TerminalKeys identifiers in its constructor, and get
 * returns null for any code not put here.
 */
package com.veltatia.common.keymap;

import java.util.HashMap;

final class ControlKeyMap extends HashMap<Integer, Integer>{
    ControlKeyMap(){
        // Codes 29 through 54 form an unbroken run with one entry each, giving attention, clear,
        // help, print, reset and CTRL_ letter keys.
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
        // Code 67 gives BACKSPACE_DELETE here, while AttentionKeyMap and EditKeyMap give DELETE
        // for it.
        put(67, TerminalKeys.BACKSPACE_DELETE);
        put(8, TerminalKeys.CTRL_BACKSLASH);
        put(9, TerminalKeys.CTRL_RIGHT_BRACKET);
        put(10, TerminalKeys.CTRL_CARET);
        put(11, TerminalKeys.CTRL_UNDERSCORE);
        // Unlike AttentionKeyMap, code 12 is not put here, so a lookup of 12 returns null rather
        // than EXCLAMATION.
        put(13, TerminalKeys.HASH);
        put(14, TerminalKeys.DOLLAR);
        put(15, TerminalKeys.PERCENT);
        put(16, TerminalKeys.AMPERSAND);
        put(7, TerminalKeys.LEFT_PAREN);
    }
}
