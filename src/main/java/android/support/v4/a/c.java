package android.support.v4.a;

/**
 * Maps integer keys to objects, keeping keys and values in parallel arrays.
 */
public class c<E> {
    // Marker for removed entries; removed entries are dropped by c()
    private static final Object a = new Object();
    // Whether removed entries are waiting to be compacted
    private boolean b = false;
    
    /**
     * Creates a new instance containing no mappings.
     */
    public c() {
        // Ten rounds up to a capacity of 13 through d().
        this(10);
    }

    /**
     * Creates a new instance containing no mappings that will not
     * require any additional memory allocation to store the specified
     * number of mappings.
     */
    public c(int initialCapacity) {
        initialCapacity = d(initialCapacity);
        c = new int[initialCapacity];
        d = new Object[initialCapacity];
        e = 0;
    }

    /**
     * Rounds a desired number of bytes up to the smallest value of the form
     * (1 << n) - 12, for n from 4 to 31, that is not smaller than it.
     * Larger sizes are returned unchanged.
     *
     * @param size The desired number of bytes.
     *
     * @return the rounded array size
     */
    static int c(int size) {
        for (int i = 4; i < 32; i++) {
            if (size <= ((1 << i) - 12)) {
                size = ((1<<i)-12);
                break;
            }
        }

        return size;
    }

    // Drops removed entries and compacts the key and value arrays
    private void c() {
        int n = e;
        int o = 0;
        int[] keys = c;
        Object[] values = d;
        
        // Live entries move down in their original order; o never passes i, so no entry is
        // overwritten before it is read.
        for (int i = 0; i < n; i++) {
            Object val = values[i];
            
            if (val != a) {
                if (i != o) {
                    keys[o] = keys[i];
                    values[o] = val;
                }
                
                o++;
            }
        }
        
        b = false;
        e = o;
    }

    /**
     * Returns the number of key-value mappings that this array
     * currently stores.
     */
    public int a() {
        // Removed entries are compacted lazily, only when a count or index is read, so indexes
        // here always refer to live entries.
        if (b) {
            c();
        }

        return e;
    }

    /**
     * Given a desired number of elements, return the ideal number of
     * elements that can be used to handle that many.
     *
     * @param size The number of elements desired.
     * @return The ideal number of elements.
     */
    static int d(int size) {
        // Sizes the element count by its bytes, at four per element. For 10: 40 bytes round up to
        // 52, the first (1 << n) - 12 not below 40, so 13 elements fit.
        return c(size * 4) / 4;
    }

    /**
     * Gets the key from the specified index.
     */
    public int a(int index) {
        if (b) {
            c();
        }

        return c[index];
    }

    /**
     * Gets the value from the specified index.
     */
    @SuppressWarnings("unchecked")
    public E b(int index) {
        if (b) {
            c();
        }

        return (E)d[index];
    }

    /**
     * Remove all key-value mappings.
     */
    public void b() {
        int n = e;
        Object[] values = d;
        
        for (int i = 0; i < n; i++) {
            values[i] = null;
        }
        
        // Clearing also discards any removed markers, so no compaction is left pending.
        e = 0;
        b = false;
    }

    // Keys
    private int[] c;
    // Values, parallel to the keys
    private Object[] d;
    // Number of used entries
    private int e;
}
