// Stand-in for Capacitor's Logger: logcat under the "Capacitor" tag or the given one.
package com.getcapacitor;

import android.util.Log;

public final class Logger {
    private static final String TAG = "Capacitor";

    private Logger() {}

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message, Throwable e) {
        Log.e(TAG, message, e);
    }

    public static void error(String tag, String message, Throwable e) {
        Log.e(TAG + "/" + tag, message, e);
    }
}
