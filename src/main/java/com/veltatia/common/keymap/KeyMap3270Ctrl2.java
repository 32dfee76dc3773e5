package com.veltatia.common.keymap;

import java.util.HashMap;

/**
 * The 5250 alt map of config 7 in KeyMapProvider: the same keys as AttentionKeyMap, the map of that slot and emulation.
 */
final class KeyMap3270Ctrl2 extends HashMap<Integer, Integer> {
    KeyMap3270Ctrl2() {
        putAll(new AttentionKeyMap());
    }
}
