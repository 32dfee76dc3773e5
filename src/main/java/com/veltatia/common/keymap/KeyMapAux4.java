package com.veltatia.common.keymap;

import java.util.HashMap;

/**
 * The VT alt map of config 7 in KeyMapProvider: the same keys as ExtendedKeyMap, the map of that slot and emulation.
 */
final class KeyMapAux4 extends HashMap<Integer, Integer> {
    KeyMapAux4() {
        putAll(new ExtendedKeyMap());
    }
}
