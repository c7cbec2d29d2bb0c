// Stand-in for ML Kit's GmsBarcodeScanner implementation: its context, options, event log and the one pending scan.
package ub;

import android.content.Context;
import android.util.Log;
import config.ModuleConfig;
import java.util.concurrent.atomic.AtomicReference;

public class b_2 {
    public static final AtomicReference<Object> e = new AtomicReference<>();
    public static final Object f = new Object();
    public static boolean g;

    public final Context a;
    public final ModuleConfig b;

    public b_2(Context context, ModuleConfig options) {
        this.a = context;
        this.b = options;
    }

    /** Logs a scanner event with its status and how long it took since the given start. */
    public void b(int status, long startElapsedRealtime, long startTimeMillis) {
        Log.d("GmsBarcodeScanner", "status=" + status + " after "
                + (android.os.SystemClock.elapsedRealtime() - startElapsedRealtime) + " ms (started " + startTimeMillis + ")");
    }
}
