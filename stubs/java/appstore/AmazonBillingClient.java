// Stand-in for RevenueCat's Amazon billing wrapper: connects to the Amazon IAP stand-in, then runs pending requests.
package appstore;

import android.content.Context;

import com.amazon.device.iap.PurchasingListener;

import java.util.ArrayList;
import java.util.List;

public class AmazonBillingClient implements PurchasingListener {
    public final Context context;
    public final boolean observerMode;
    public boolean registered;
    public ConnectionListener connectionListener;
    public final List<Runnable> pendingRequests = new ArrayList<>();

    public AmazonBillingClient(Context context, boolean observerMode, ConnectionListener listener) {
        this.context = context;
        this.observerMode = observerMode;
        this.connectionListener = listener;
    }

    /** In observer mode the app does not talk to the store itself. */
    public boolean isConnectable() {
        return !observerMode;
    }

    /** Runs the requests queued before the connection. */
    public void onSetupComplete() {
        List<Runnable> requests;
        synchronized (this) {
            requests = new ArrayList<>(pendingRequests);
            pendingRequests.clear();
        }
        for (Runnable request : requests) request.run();
    }
}
