package com.veltatia.common.keymap;

import java.util.HashMap;

/**
 * The VT shift map of config 8 in KeyMapProvider: the same keys as FunctionTabKeyMap, the map of that slot and emulation.
 */
final class KeyMap5250Shift extends HashMap<Integer, Integer> {
    KeyMap5250Shift() {
        putAll(new FunctionTabKeyMap());
    }
}
