package com.veltatia.common.keymap;

import java.util.HashMap;

/**
 * The 3270 ctrl map of config 8 in KeyMapProvider: the same keys as MessageCallKeyMap, the map of that slot and emulation.
 */
final class KeyMapVtAlt extends HashMap<Integer, Integer> {
    KeyMapVtAlt() {
        putAll(new MessageCallKeyMap());
    }
}
