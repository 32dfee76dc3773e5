/*
 * Maps two key codes, the BACK_TAB and CLEAR entries that FunctionKeyMap also holds.
 */
package com.veltatia.common.keymap;

import java.util.HashMap;

final class ReturnKeyMap extends HashMap<Integer, Integer>{
    ReturnKeyMap(){
        put(61, TerminalKeys.BACK_TAB);
        put(131, TerminalKeys.CLEAR);
    }
}
