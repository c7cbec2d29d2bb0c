// Stand-in for Media3's NetworkTypeObserver listener update: the weakly held listener and the observer it reads.
package media;

import java.lang.ref.WeakReference;

public class NetworkUpdate {
    public final WeakReference<Object> listenerRef;
    public final NetworkMonitor monitor;

    public NetworkUpdate(NetworkMonitor monitor, Object listener) {
        this.monitor = monitor;
        this.listenerRef = new WeakReference<>(listener);
    }
}
