/*
 * Provides an Integer-to-Integer key map that begins with no entries.
 */
package com.veltatia.common.keymap;

import java.util.HashMap;

final class KeyMapEmptyB extends HashMap<Integer, Integer> {
    KeyMapEmptyB() {
    }
}
