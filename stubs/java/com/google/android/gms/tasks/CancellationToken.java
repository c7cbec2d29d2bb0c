// Stand-in for Play services' CancellationToken: tells its listeners once when its source is cancelled.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;

public class CancellationToken {
    private boolean cancelled;
    private final List<Runnable> listeners = new ArrayList<>();

    public synchronized boolean isCancellationRequested() {
        return cancelled;
    }

    /**
     * Takes a Runnable and returns nothing, while Play services' onCanceledRequested takes an
     * OnTokenCanceledListener.
     */
    public void onCanceled(Runnable listener) {
        synchronized (this) {
            if (!cancelled) {
                listeners.add(listener);
                return;
            }
        }
        listener.run();
    }

    void cancel() {
        List<Runnable> waiting;
        synchronized (this) {
            if (cancelled) return;
            cancelled = true;
            waiting = new ArrayList<>(listeners);
        }
        for (Runnable listener : waiting) listener.run();
    }
}
