package com.veltatia.common.keymap;

import java.util.HashMap;

/**
 * The 3270 shift map of config 7 in KeyMapProvider: the same keys as TabKeyMap, the map of that slot and emulation.
 */
final class KeyMapAux2 extends HashMap<Integer, Integer> {
    KeyMapAux2() {
        putAll(new TabKeyMap());
    }
}
