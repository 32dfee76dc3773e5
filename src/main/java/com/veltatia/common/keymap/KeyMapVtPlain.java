package com.veltatia.common.keymap;

import java.util.HashMap;

/**
 * The 3270 shift map of config 8 in KeyMapProvider: the same keys as PaKeyMap, the map of that slot and emulation.
 */
final class KeyMapVtPlain extends HashMap<Integer, Integer> {
    KeyMapVtPlain() {
        putAll(new PaKeyMap());
    }
}
