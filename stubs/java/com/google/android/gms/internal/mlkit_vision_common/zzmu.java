// Stand-in for ML Kit vision-common's input-image event log (zzmu): writes the event to the debug log.
package com.google.android.gms.internal.mlkit_vision_common;

import android.os.SystemClock;
import android.util.Log;

public final class zzmu {
    private zzmu() {}

    public static void zza(zzms logger, int format, int source, long startMs, int height, int width, int size, int rotation) {
        Log.d(logger.name, "InputImage format=" + format + " source=" + source + " " + width + "x" + height + " size=" + size
                + " rotation=" + rotation + " in " + (SystemClock.elapsedRealtime() - startMs) + " ms");
    }
}
