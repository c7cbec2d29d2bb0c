// Stand-in for Firebase Components' OptionalProvider: a deferred handler (a) and the delegate
// provider (b), which starts as the NULL_PROVIDER sentinel (d) until set once.
package ka;

public class p_2 implements wa.a_2 {
    public static final wa.a_2 d = () -> null;
    public Object a;
    public Object b = d;

    public p_2(Object handler) {
        this.a = handler;
    }

    @Override
    public Object get() {
        return ((wa.a_2) b).get();
    }
}
