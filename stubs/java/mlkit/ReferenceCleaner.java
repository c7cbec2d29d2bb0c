// Stand-in for ML Kit's CloseGuard-style cleaner: phantom references queued for cleanup.
package mlkit;

import java.lang.ref.ReferenceQueue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ReferenceCleaner {
    public final ReferenceQueue<Object> queue = new ReferenceQueue<>();
    public final Set<CleanupReference> references = ConcurrentHashMap.newKeySet();
}
