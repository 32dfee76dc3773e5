package com.veltatia.common.keymap;

import java.util.HashMap;

/**
 * The table is a public static mutable field, so a change made through it reaches every reader.
 */
public class KeyLabels {

    // Display labels for terminal key identifiers
    public static HashMap<Integer, String> keyLabels = new KeyLabelTable();
}
