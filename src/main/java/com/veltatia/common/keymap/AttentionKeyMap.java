/*
 * Fills a HashMap from integer key codes to TerminalKeys identifiers in its constructor, so each
 * new instance is a separate map holding the same nineteen entries, and get returns null for any
 * other code.
 */
package com.veltatia.common.keymap;

import java.util.HashMap;

final class AttentionKeyMap extends HashMap<Integer, Integer>{
    AttentionKeyMap(){
        // Code 66 gives FIELD_EXIT here, but WideKeyMap maps the same code to ENTER.
        put(66, TerminalKeys.FIELD_EXIT);
        put(29, TerminalKeys.ATTENTION);
        put(33, TerminalKeys.ERASE_INPUT);
        put(34, TerminalKeys.FIELD_MARK);

        put(42, TerminalKeys.NEW_LINE);
        put(43, TerminalKeys.CLEAR_EOF);
        put(46, TerminalKeys.RESET_3270);
        put(47, TerminalKeys.SYSTEM_REQUEST);
        put(67, TerminalKeys.DELETE);

        put(8, TerminalKeys.F21);
        put(9, TerminalKeys.F22);
        put(10, TerminalKeys.F23);
        put(11, TerminalKeys.F24);

        put(12, TerminalKeys.EXCLAMATION);
        put(13, TerminalKeys.HASH);
        put(14, TerminalKeys.DOLLAR);
        put(15, TerminalKeys.PERCENT);
        put(16, TerminalKeys.AMPERSAND);
        put(7, TerminalKeys.LEFT_PAREN);

    }
}
