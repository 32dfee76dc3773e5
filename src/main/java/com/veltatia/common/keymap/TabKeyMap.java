/*
 * Maps two key codes: the BACK_TAB entry of TabOnlyKeyMap plus DELETE.
 */
package com.veltatia.common.keymap;

import java.util.HashMap;

final class TabKeyMap extends HashMap<Integer, Integer>{
    TabKeyMap(){
        put(61, TerminalKeys.BACK_TAB);
        put(62, TerminalKeys.DELETE);
    }
}
