package com.veltatia.common.keymap;

import java.util.HashMap;

/**
 * The 3270 alt map of config 7 in KeyMapProvider: the same keys as AttentionKeyMap, the map of that slot and emulation.
 */
final class KeyMapAux1 extends HashMap<Integer, Integer> {
    KeyMapAux1() {
        putAll(new AttentionKeyMap());
    }
}
