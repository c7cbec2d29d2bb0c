// Stand-in for AndroidX Fragment's FragmentManager: its lifecycle-callback listener list.
package androidx.fragment.app;

import java.util.concurrent.CopyOnWriteArrayList;

public class l0_2 {
    public final CopyOnWriteArrayList<Object> n = new CopyOnWriteArrayList<>();
    /** Actions queued to run on the next execPendingActions. */
    public final java.util.ArrayList<Runnable> pendingActions = new java.util.ArrayList<>();

    /** execPendingActions: runs the queued actions; true when there were any. */
    public boolean Q() {
        boolean ran = false;
        while (!pendingActions.isEmpty()) {
            pendingActions.remove(0).run();
            ran = true;
        }
        return ran;
    }
}
