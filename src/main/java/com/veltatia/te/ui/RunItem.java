/*
 * Holds a name, rank and count; sorting orders items by ascending rank, and toString prints the
 * name and the count.
 */
package com.veltatia.te.ui;

/**
 * Named entry ordered by its rank.
 */
public class RunItem implements Comparable {
    public String name;
    public int rank;
    public int count;

    public RunItem(String name, int rank, int count) {
        this.name = name;
        this.rank = rank;
        this.count = count;
    }

    public int compareRank(RunItem point) {
        // Ranks 2 and 5 give -3, so lower ranks sort first.
        return rank - point.rank;
    }

    @Override
    public int compareTo(Object o) {
        return compareRank((RunItem)o);
    }

    @Override
    public String toString() {
        return name + ": " + count;
    }
}
