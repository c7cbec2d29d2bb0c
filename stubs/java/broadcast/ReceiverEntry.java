// Stand-in for AndroidX LocalBroadcastManager's ReceiverRecord.
package broadcast;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

/**
 * Lacks the real record's broadcasting flag.
 */
public final class ReceiverEntry {
    public final IntentFilter filter;
    public final BroadcastReceiver receiver;
    public boolean dead;

    public ReceiverEntry(IntentFilter filter, BroadcastReceiver receiver) {
        this.filter = filter;
        this.receiver = receiver;
    }
}
