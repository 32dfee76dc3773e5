package com.veltatia.common.keymap;

import java.util.HashMap;

/**
 * The 5250 shift map of config 7 in KeyMapProvider: the same keys as TabKeyMap, the map of that slot and emulation.
 */
final class KeyMapVtShift extends HashMap<Integer, Integer> {
    KeyMapVtShift() {
        putAll(new TabKeyMap());
    }
}
