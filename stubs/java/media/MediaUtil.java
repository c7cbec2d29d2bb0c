// Stand-in for Media3's GlUtil/Log helpers: the default EGL display and error logging.
package media;

import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.util.Log;

public final class MediaUtil {
    public static EGLDisplay defaultDisplay() {
        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (display == null || display == EGL14.EGL_NO_DISPLAY) throw new IllegalStateException("No EGL display.");
        return display;
    }

    public static void logError(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
