// Stand-in for CameraX's Logger.w.
package a0;

import android.util.Log;

public final class e_2 {
    private e_2() {}

    public static void Z(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }
}
