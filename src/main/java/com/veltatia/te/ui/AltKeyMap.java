/*
 * An empty map from integer keys to integer values; its constructor adds no entries.
 */
package com.veltatia.te.ui;

import java.util.HashMap;

@SuppressWarnings("serial")
final class AltKeyMap extends HashMap<Integer, Integer> {
}
