package com.veltatia.common.keymap;

import java.util.HashMap;

/**
 * The 5250 alt map of config 8 in KeyMapProvider: the same keys as AttentionKeyMap, the map of that slot and emulation.
 */
final class KeyMap5250Alt extends HashMap<Integer, Integer> {
    KeyMap5250Alt() {
        putAll(new AttentionKeyMap());
    }
}
