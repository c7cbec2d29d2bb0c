// Stand-in for Media3's Log.w.
package d3;

import android.util.Log;

public final class PlayerLog {
    private PlayerLog() {}

    /**
     * Always logs; Media3 first checks its set log level.
     */
    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable throwable) {
        Log.w(tag, msg, throwable);
    }
}
