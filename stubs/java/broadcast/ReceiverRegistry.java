// Stand-in for AndroidX LocalBroadcastManager: the in-process registrations, by receiver and by action.
package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import java.util.ArrayList;
import java.util.HashMap;

public final class ReceiverRegistry {
    private static ReceiverRegistry instance;
    public final HashMap<BroadcastReceiver, ArrayList<ReceiverEntry>> receivers = new HashMap<>();
    public final HashMap<String, ArrayList<ReceiverEntry>> actions = new HashMap<>();

    /**
     * The context is ignored; the real one keeps the application context.
     */
    public static synchronized ReceiverRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new ReceiverRegistry();
        }
        return instance;
    }
}
