package com.veltatia.common.keymap;

import java.util.HashMap;

/**
 * The 5250 shift map of config 8 in KeyMapProvider: the same keys as FunctionKeyMap, the map of that slot and emulation.
 */
final class KeyMap3270Plain extends HashMap<Integer, Integer> {
    KeyMap3270Plain() {
        putAll(new FunctionKeyMap());
    }
}
