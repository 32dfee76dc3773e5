/*
 * Provides an Integer-to-Integer key map that starts with no entries.
 */
package com.veltatia.common.keymap;

import java.util.HashMap;

final class KeyMapEmptyA extends HashMap<Integer, Integer> {
    KeyMapEmptyA() {
    }
}
