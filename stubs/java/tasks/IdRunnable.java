// Stand-in for ML Kit's cleaner drain loop (kind 12): runs each collected reference's action once.
package tasks;

import java.lang.ref.ReferenceQueue;
import java.util.Set;

public class IdRunnable implements Runnable {
    private final int kind;
    private final ReferenceQueue<Object> queue;
    private final Set<mlkit.CleanupReference> references;

    public IdRunnable(int kind, ReferenceQueue<Object> queue, Set<mlkit.CleanupReference> references) {
        this.kind = kind;
        this.queue = queue;
        this.references = references;
    }

    @Override
    public void run() {
        while (!references.isEmpty()) {
            try {
                mlkit.CleanupReference ref = (mlkit.CleanupReference) queue.remove();
                if (references.remove(ref)) {
                    ref.clear();
                    ref.onClean.run();
                }
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
