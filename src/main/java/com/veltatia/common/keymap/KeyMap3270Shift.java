package com.veltatia.common.keymap;

import java.util.HashMap;

/**
 * The 5250 alt map of config 1 in KeyMapProvider: the same keys as AttentionKeyMap, the map of that slot and emulation.
 */
final class KeyMap3270Shift extends HashMap<Integer, Integer> {
    KeyMap3270Shift() {
        putAll(new AttentionKeyMap());
    }
}
