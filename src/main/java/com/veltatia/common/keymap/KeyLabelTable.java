/*
 * Builds the display text for TerminalKeys identifiers. It is keyed by the identifier value, not
 * by a raw key code, so a value taken from one of the key-code maps can be used directly as a key
 * here. KeyLabels holds one instance of it in a public static field.
 */
package com.veltatia.common.keymap;

import java.util.HashMap;

/**
 * An identifier with no put here gets null from get, and if two TerminalKeys constants had the
 * same value, the later put would replace the earlier label.
 */
final class KeyLabelTable extends HashMap<Integer, String>{
    KeyLabelTable() {
        // Several labels join names with "/": the key's own name first, then alternate names
        // marked VT or 3270, and last a caret form such as ^J.
        put(TerminalKeys.ENTER, "Enter/VT LF/^J"); 
        put(TerminalKeys.FIELD_EXIT, "Field Exit/3270 Enter/VT Return"); 
        put(TerminalKeys.ATTENTION, "Attention/^A"); 
        put(TerminalKeys.CLEAR, "Clear/^C"); 
        put(TerminalKeys.DELETE, "Delete/VT Remove"); 
        put(TerminalKeys.HOME, "Home/VT Find"); 
        put(TerminalKeys.DUP, "Dup/VT Select"); 
        put(TerminalKeys.FREE_CURSOR, "Free Cursor"); 
        put(TerminalKeys.HELP, "Help/^G"); 
        put(TerminalKeys.INSERT, "Insert"); 
        put(TerminalKeys.ERASE_INPUT, "Erase Input/^E"); 
        put(TerminalKeys.FIELD_MARK, "Field Mark/^F"); 
        put(TerminalKeys.KEY_CLICK, "KeyClick"); 
        put(TerminalKeys.BACKSPACE, "BKSP/^H"); 
        put(TerminalKeys.MESSAGE_CALL, "Message Call"); 
        put(TerminalKeys.PRINT, "Print/^P"); 
        put(TerminalKeys.CLEAR_EOF, "Clear EOF/^O"); 
        put(TerminalKeys.SILENT, "Silent"); 
        put(TerminalKeys.SYSTEM_REQUEST, "System Request/^S"); 
        put(TerminalKeys.DOWN_ARROW, "Down Arrow"); 
        put(TerminalKeys.LEFT_ARROW, "Left Arrow"); 
        put(TerminalKeys.RIGHT_ARROW, "Right Arrow"); 
        put(TerminalKeys.UP_ARROW, "Up Arrow"); 
        put(TerminalKeys.RESET, "Reset/3270 Clear/VT ESC"); 
        // RESET and RESET_3270 are separate identifiers. AttentionKeyMap, ControlKeyMap,
        // EditKeyMap and ExtendedKeyMap put RESET_3270, so lookups from those maps reach this
        // label.
        put(TerminalKeys.RESET_3270, "3270 Reset/^R"); 
        put(TerminalKeys.ROLL_DOWN, "Roll Down/VT Next Screen"); 
        put(TerminalKeys.ROLL_UP, "Roll Up/VT Prev Screen"); 
        put(TerminalKeys.TAB, "Tab/^I"); 
        put(TerminalKeys.BACK_TAB, "Back Tab"); 
        put(TerminalKeys.NEW_LINE, "New Line/^N"); 
        put(TerminalKeys.FIELD_MINUS, "Field Minus"); 
        put(TerminalKeys.FIELD_PLUS, "Field Plus"); 
        put(TerminalKeys.PA1, "PA1"); 
        put(TerminalKeys.PA2, "PA2"); 
        put(TerminalKeys.PA3, "PA3"); 
        put(TerminalKeys.HARD_TERMINAL_RESET, "Hard Terminal Reset"); 
        put(TerminalKeys.SOFT_TERMINAL_RESET, "Soft Terminal Reset"); 
        // BACKSPACE_DELETE is separate from BACKSPACE, and it is the identifier that ControlKeyMap
        // and FunctionTabKeyMap attach to code 67.
        put(TerminalKeys.BACKSPACE_DELETE, "Backspace(Delete)"); 
        put(TerminalKeys.F1, "F1"); 
        put(TerminalKeys.F2, "F2"); 
        put(TerminalKeys.F3, "F3"); 
        put(TerminalKeys.F4, "F4"); 
        put(TerminalKeys.F5, "F5"); 
        put(TerminalKeys.F6, "F6"); 
        put(TerminalKeys.F7, "F7"); 
        put(TerminalKeys.F8, "F8"); 
        put(TerminalKeys.F9, "F9"); 
        put(TerminalKeys.F10, "F10"); 
        put(TerminalKeys.F11, "F11"); 
        put(TerminalKeys.F12, "F12"); 
        put(TerminalKeys.F13, "F13"); 
        put(TerminalKeys.F14, "F14"); 
        put(TerminalKeys.F15, "F15"); 
        put(TerminalKeys.F16, "F16"); 
        put(TerminalKeys.F17, "F17"); 
        put(TerminalKeys.F18, "F18"); 
        put(TerminalKeys.F19, "F19"); 
        put(TerminalKeys.F20, "F20"); 
        put(TerminalKeys.F21, "F21"); 
        put(TerminalKeys.F22, "F22"); 
        put(TerminalKeys.F23, "F23"); 
        put(TerminalKeys.F24, "F24"); 
        // Each single-character label is the symbol that the key types.
        put(TerminalKeys.EXCLAMATION, "!"); 
        put(TerminalKeys.QUESTION, "?"); 
        put(TerminalKeys.UNDERSCORE, "_"); 
        put(TerminalKeys.CARET, "^"); 
        put(TerminalKeys.RIGHT_PAREN, ")"); 
        put(TerminalKeys.AT_SIGN, "@"); 
        put(TerminalKeys.HASH, "#"); 
        put(TerminalKeys.DOLLAR, "$"); 
        put(TerminalKeys.PERCENT, "%"); 
        put(TerminalKeys.AMPERSAND, "&"); 
        put(TerminalKeys.LEFT_PAREN, "("); 
        // Control labels use caret notation: a ^ followed by the letter or symbol.
        put(TerminalKeys.CTRL_B, "^B"); 
        put(TerminalKeys.CTRL_D, "^D"); 
        put(TerminalKeys.CTRL_K, "^K"); 
        put(TerminalKeys.CTRL_L, "^L"); 
        put(TerminalKeys.CTRL_Q, "^Q"); 
        put(TerminalKeys.CTRL_T, "^T"); 
        put(TerminalKeys.CTRL_U, "^U"); 
        put(TerminalKeys.CTRL_V, "^V"); 
        put(TerminalKeys.CTRL_W, "^W"); 
        put(TerminalKeys.CTRL_X, "^X"); 
        put(TerminalKeys.CTRL_Y, "^Y"); 
        put(TerminalKeys.CTRL_Z, "^Z"); 
        // The Java literal "^\\" holds two characters, ^ and \, so the label shows as ^\.
        put(TerminalKeys.CTRL_BACKSLASH, "^\\"); 
        put(TerminalKeys.CTRL_RIGHT_BRACKET, "^]"); 
        put(TerminalKeys.CTRL_CARET, "^^"); 
        put(TerminalKeys.CTRL_UNDERSCORE, "^_"); 
        put(TerminalKeys.CTRL_AT, "^@"); 
    }
}
