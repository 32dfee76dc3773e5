package com.veltatia.common.keymap;

import java.util.HashMap;

/**
 * The VT alt map of config 8 in KeyMapProvider: the same keys as ExtendedKeyMap, the map of that slot and emulation.
 */
final class KeyMapVtCtrl extends HashMap<Integer, Integer> {
    KeyMapVtCtrl() {
        putAll(new ExtendedKeyMap());
    }
}
