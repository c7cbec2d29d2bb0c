// Stand-in for RevenueCat's error log.
package logging;

import android.util.Log;

public final class AppLogger {
    public static final AppLogger instance = new AppLogger();

    public void report(String message, Throwable error) {
        Log.e("Purchases", message, error);
    }
}
