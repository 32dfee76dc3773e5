package com.veltatia.common.keymap;

import java.util.HashMap;

/**
 * The VT ctrl map of config 8 in KeyMapProvider: the same keys as ShortKeyMap, the map of that slot and emulation.
 */
final class KeyMap5250Ctrl extends HashMap<Integer, Integer> {
    KeyMap5250Ctrl() {
        putAll(new ShortKeyMap());
    }
}
