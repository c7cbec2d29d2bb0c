// Stand-in for AndroidX arch-core's SafeIterableMap.Entry: a key, its value and the list links.
package o;

public class c_2 {
    public final Object a;
    public final Object b;
    /** Next entry. */
    public c_2 c;
    /** Previous entry. */
    public c_2 d;

    public c_2(Object key, Object value) {
        this.a = key;
        this.b = value;
    }
}
