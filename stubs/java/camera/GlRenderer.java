// Stand-in for CameraX's OpenGlRenderer (no GL renderer here): its thread, input texture and output surfaces.
package camera;

import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

public class GlRenderer {
    public boolean initialized;
    public Thread glThread;
    public int externalTextureId = 1;
    public final List<Surface> outputSurfaces = new ArrayList<>();

    /** Initializes on the calling thread, which becomes the GL thread. */
    public void init() {
        initialized = true;
        glThread = Thread.currentThread();
    }

    public void registerOutputSurface(Surface surface) {
        outputSurfaces.add(surface);
    }

    public void unregisterOutputSurface(Surface surface) {
        outputSurfaces.remove(surface);
    }
}
