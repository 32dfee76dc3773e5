/*
 * Holds one entry that maps key code 61 to BACK_TAB, the same as TabAltKeyMap.
 */
package com.veltatia.common.keymap;

import java.util.HashMap;

final class TabOnlyKeyMap extends HashMap<Integer, Integer>{
    TabOnlyKeyMap(){
        put(61, TerminalKeys.BACK_TAB);
    }
}
