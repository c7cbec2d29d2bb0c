// Stand-in for CameraX's ProcessCameraProvider: binds use cases to a lifecycle owner's camera (no device).
package androidx.camera.lifecycle;

import androidx.lifecycle.LifecycleOwner;

public class ProcessCameraProvider {
    public final d_2 repository = new d_2();

    /** The owner's camera for the selector, with the use cases added. */
    public LifecycleCamera bindToLifecycle(LifecycleOwner owner, Object selector, Object... useCases) {
        LifecycleCamera camera = repository.get(new a_2(owner, selector));
        camera.bind(useCases);
        return camera;
    }

    /** Unbinds the use cases of every camera it bound. */
    public void unbindAll() {
        synchronized (repository.a) {
            for (LifecycleCamera camera : repository.b.values()) camera.unbindAll();
        }
    }
}
