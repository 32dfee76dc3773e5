package com.veltatia.te.config;

/**
 * An item that sorts entries with order 0 first and all other entries by text.
 */
class SortableItem implements Comparable {

    final ConfigHostActivity activity;
    public int order;
    public String text;

    public SortableItem(ConfigHostActivity activity, int order, String item) {
        this.activity = activity;
        this.order = order;
        this.text = item;
    }

    public int compareItems(SortableItem item) {
        // If this item's order is 0, the result is -1 even when the other order is also 0.
        // Otherwise, if the other order is 0, the result is 1. Nonzero orders such as 3 and 7 are
        // ignored and the text decides.
        return (order == 0 ? -1
                : item.order == 0 ? 1 : text.compareTo(item.text));
    }

    @Override
    public int compareTo(Object another) {
        return compareItems((SortableItem) another);
    }

    @Override
    public String toString() {
        return text;
    }
}
