// Stand-in for RevenueCat's BillingWrapper (Play Billing): pending requests, error fan-out, and the
// reconnect state that the setup-finished task (DispatchRunnable 14) drives. It never makes a purchase.
package id;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class l_2 {
    /** Connected listener, read under this object's lock. */
    public StateListener b;
    /** Diagnostics tracker, or null. */
    public DiagnosticsTracker g;
    /** Billing client, or null before it is built. */
    public m5.BillingClient l;
    /** Reconnect delay in ms. */
    public long o = 1000L;
    /** Whether a reconnect is scheduled. */
    public boolean p;
    /** Error callbacks ((w2_2) -> Any?) of requests waiting for a connection. */
    public final List<Object> pendingErrorCallbacks = new ArrayList<>();
    /** Service requests waiting for a connection. */
    public final List<Runnable> pendingRequests = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public l_2(m5.BillingClient client) {
        this.l = client;
    }

    /** sendErrorsToAllPendingRequests: each waiting request's error callback runs on the main thread. */
    public void B(app.purchases.actions.BillingError error) {
        List<Object> callbacks;
        synchronized (this) {
            callbacks = new ArrayList<>(pendingErrorCallbacks);
            pendingErrorCallbacks.clear();
            pendingRequests.clear();
        }
        for (Object callback : callbacks) {
            mainHandler.post(new app.dispatch.DispatchRunnable(15, callback, error));
        }
    }

    /** executePendingRequests: runs the requests that waited for the connection. */
    public void w() {
        List<Runnable> requests;
        synchronized (this) {
            requests = new ArrayList<>(pendingRequests);
            pendingRequests.clear();
            pendingErrorCallbacks.clear();
        }
        for (Runnable request : requests) {
            request.run();
        }
    }

    /** startConnectionOnMainThread after the delay. */
    public void t(long delayMs) {
        mainHandler.postDelayed(() -> {
            p = false;
            if (l != null) {
                l.a(this);
            }
        }, delayMs);
    }

    public interface StateListener {
        /** onConnected. */
        void r();
    }
}
