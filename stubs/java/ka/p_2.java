// Stand-in for Firebase Components' OptionalProvider: a deferred handler (a), told of the provider
// once it is set, and the delegate provider (b), which starts as the NULL_PROVIDER sentinel (d)
// until set once.
package ka;

import java.util.function.Consumer;

public class p_2 implements wa.a_2 {
    public static final wa.a_2 d = () -> null;
    public Consumer<wa.a_2> a;
    public Object b = d;

    public p_2(Consumer<wa.a_2> handler) {
        this.a = handler;
    }

    @Override
    public Object get() {
        return ((wa.a_2) b).get();
    }
}
