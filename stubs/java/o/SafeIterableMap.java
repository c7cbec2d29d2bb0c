// Stand-in for AndroidX arch-core's SafeIterableMap: a linked list of entries with head, tail and size.
package o;

public class SafeIterableMap {
    /** Head. */
    public c_2 a;
    /** Tail. */
    public c_2 b;
    /** Size. */
    public int d;

    /** The entry for the key, or null. */
    public c_2 a(Object key) {
        for (c_2 e = a; e != null; e = e.c) {
            if (e.a.equals(key)) {
                return e;
            }
        }
        return null;
    }
}
