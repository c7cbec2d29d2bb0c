// Stand-in for CameraX's LifecycleCameraRepository: the lifecycle cameras by key, under one lock.
package androidx.camera.lifecycle;

import java.util.HashMap;

public final class d_2 {
    /** The repository lock. */
    public final Object a = new Object();
    /** The cameras by key. */
    public final HashMap<a_2, LifecycleCamera> b = new HashMap<>();

    /** Returns the camera for the key, creating it on first use. */
    public LifecycleCamera get(a_2 key) {
        synchronized (a) {
            LifecycleCamera camera = b.get(key);
            if (camera == null) b.put(key, camera = new LifecycleCamera());
            return camera;
        }
    }

    /** Unbinds every use case of the camera. */
    public void j(LifecycleCamera camera) {
        if (camera != null) camera.unbindAll();
    }
}
