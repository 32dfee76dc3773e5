package com.veltatia.common.keymap;

import java.util.HashMap;

/**
 * The 5250 ctrl map of config 8 in KeyMapProvider: the same keys as SymbolKeyMap, the map of that slot and emulation.
 */
final class KeyMap3270Alt extends HashMap<Integer, Integer> {
    KeyMap3270Alt() {
        putAll(new SymbolKeyMap());
    }
}
