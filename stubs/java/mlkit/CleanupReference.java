// Stand-in for ML Kit's cleanup reference: runs its action once the referent is collected.
package mlkit;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.util.Set;

public class CleanupReference extends PhantomReference<Object> {
    public final Set<CleanupReference> references;
    public final Runnable onClean;

    public CleanupReference(Object referent, ReferenceQueue<Object> queue, Set<CleanupReference> references, Runnable onClean) {
        super(referent, queue);
        this.references = references;
        this.onClean = onClean;
    }
}
