// Stand-in for CameraX camera-view's SurfaceViewImplementation: the current request, its surface and the frame callback.
package preview;

import core.SurfaceRequest;

public class SurfaceProvider {
    public interface FrameCallback {
        void c();
    }

    public SurfaceRequest currentRequest;
    public Object currentSurface;
    public FrameCallback frameCallback;
}
