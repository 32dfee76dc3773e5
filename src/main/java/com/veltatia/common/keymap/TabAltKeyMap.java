/*
 * Maps one key code, 61, to BACK_TAB, the same single entry as TabOnlyKeyMap.
 */
package com.veltatia.common.keymap;

import java.util.HashMap;

final class TabAltKeyMap extends HashMap<Integer, Integer>{
    TabAltKeyMap(){
        put(61, TerminalKeys.BACK_TAB);
    }

}
