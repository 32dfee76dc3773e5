package com.veltatia.common.keymap;

import java.util.HashMap;

/**
 * The 3270 alt map of config 8 in KeyMapProvider: the same keys as AttentionKeyMap, the map of that slot and emulation.
 */
final class KeyMap3270Ctrl extends HashMap<Integer, Integer> {
    KeyMap3270Ctrl() {
        putAll(new AttentionKeyMap());
    }
}
