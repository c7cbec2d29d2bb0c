// Stand-in for Media3's GlObjectsProvider (no GL renderer): releases the EGL objects it made on a display.
package video;

import android.opengl.EGLDisplay;

public class GlObjectsProvider {
    public EGLDisplay releasedOn;

    public void release(EGLDisplay display) {
        releasedOn = display;
    }
}
