// Stand-in for the Play Install Referrer library's logger.
package logging;

import android.util.Log;

public final class ReferrerLog {
    private static final String TAG = "InstallReferrerClient";

    private ReferrerLog() {}

    public static void verbose(String message) {
        Log.v(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }
}
