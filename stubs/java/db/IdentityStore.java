// Stand-in for a merge of RevenueCat's BlockstoreHelper (the user id kept in Play services Block Store,
// held here in memory, and the identity manager to alias) and datatransport's WorkInitializer (the
// event store and the scheduler its contexts go to).
package db;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.functions.Function0;

public class IdentityStore {
    public final Object target;
    public final Map<String, Object> blockstore = new HashMap<>();
    public final Object store;
    public final Object handler;

    public IdentityStore(Object identityManager, Object store, Object handler) {
        this.target = identityManager;
        this.store = store;
        this.handler = handler;
    }

    /** A copy of the Block Store entries by key. */
    public static Object readValues(IdentityStore identityStore) {
        synchronized (identityStore.blockstore) {
            return new HashMap<>(identityStore.blockstore);
        }
    }

    public static void complete(IdentityStore identityStore, Function0<kotlin.Unit> onComplete) {
        onComplete.invoke();
    }
}
