package app.dispatch;

import android.util.Range;

/** Option defaults (CameraX StreamSpec). */
public final class OptionKeys {
    /** No frame-rate range given. */
    public static final Range<Integer> DEFAULT = new Range<>(0, 0);
}
