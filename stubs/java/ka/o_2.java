// Stand-in for Firebase Components' LazySet: providers queued until the set is built (b).
package ka;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class o_2 {
    public final Set<wa.a_2> a = ConcurrentHashMap.newKeySet();
    public Set<Object> b;

    /** Builds the set from the queued providers; later ones are added as they come. */
    public synchronized Set<Object> get() {
        if (b == null) {
            b = ConcurrentHashMap.newKeySet();
            for (wa.a_2 provider : a) {
                b.add(provider.get());
            }
            a.clear();
        }
        return b;
    }
}
