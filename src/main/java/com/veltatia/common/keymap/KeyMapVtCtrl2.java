package com.veltatia.common.keymap;

import java.util.HashMap;

/**
 * The 5250 ctrl map of config 7 in KeyMapProvider: the same keys as SymbolKeyMap, the map of that slot and emulation.
 */
final class KeyMapVtCtrl2 extends HashMap<Integer, Integer> {
    KeyMapVtCtrl2() {
        putAll(new SymbolKeyMap());
    }
}
