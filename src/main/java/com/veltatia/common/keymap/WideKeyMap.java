/*
 * Maps thirty key codes to TerminalKeys identifiers, covering enter, attention, the PA keys and
 * F13 through F24.
 */
package com.veltatia.common.keymap;

import java.util.HashMap;

final class WideKeyMap extends HashMap<Integer, Integer>{
    WideKeyMap(){
        // Code 66 gives ENTER here but FIELD_EXIT in AttentionKeyMap.
        put(66, TerminalKeys.ENTER);
        put(29, TerminalKeys.ATTENTION);
        put(30, TerminalKeys.CLEAR);
        put(34, TerminalKeys.FREE_CURSOR);
        put(35, TerminalKeys.HELP);
        put(37, TerminalKeys.ERASE_INPUT);
        put(38, TerminalKeys.FIELD_MARK);
        put(39, TerminalKeys.KEY_CLICK);
        put(40, TerminalKeys.PRINT);
        put(41, TerminalKeys.MESSAGE_CALL);
        put(43, TerminalKeys.CLEAR_EOF);
        put(44, TerminalKeys.KEY_P_ACTION);
        put(45, TerminalKeys.SILENT);
        put(47, TerminalKeys.SYSTEM_REQUEST);
        put(92,TerminalKeys.FIELD_MINUS);
        // Codes 8 to 10 give PA1 to PA3 here, while FunctionKeyMap and PaKeyMap give F11 to F13
        // for the same codes.
        put(8, TerminalKeys.PA1);
        put(9,TerminalKeys.PA2);
        put(10, TerminalKeys.PA3);
        // Codes 131 to 142 run in order to F13 through F24, so code c gives F(c minus 118): for
        // example, 135 gives F17.
        put(131, TerminalKeys.F13);
        put(132, TerminalKeys.F14);
        put(133, TerminalKeys.F15);
        put(134, TerminalKeys.F16);
        put(135, TerminalKeys.F17);
        put(136, TerminalKeys.F18);
        put(137, TerminalKeys.F19);
        put(138, TerminalKeys.F20);
        put(139, TerminalKeys.F21);
        put(140, TerminalKeys.F22);
        put(141, TerminalKeys.F23);
        put(142, TerminalKeys.F24);
    }
}
