// Stand-in for CameraX's ZslControlImpl: the ring buffer that keeps recent images for zero-shutter-lag capture.
package zsl;

public class ZslControlTarget {
    public final Object imageHandler;

    public ZslControlTarget(Object imageHandler) {
        this.imageHandler = imageHandler;
    }
}
