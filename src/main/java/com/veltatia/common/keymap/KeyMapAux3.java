package com.veltatia.common.keymap;

import java.util.HashMap;

/**
 * The 3270 ctrl map of config 7 in KeyMapProvider: the same keys as MessageCallKeyMap, the map of that slot and emulation.
 */
final class KeyMapAux3 extends HashMap<Integer, Integer> {
    KeyMapAux3() {
        putAll(new MessageCallKeyMap());
    }
}
