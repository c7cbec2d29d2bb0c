// Stand-in for CameraX's LifecycleCamera: the use cases bound to one camera for one lifecycle owner.
package androidx.camera.lifecycle;

import java.util.ArrayList;
import java.util.List;

public class LifecycleCamera {
    private final List<Object> useCases = new ArrayList<>();
    private final control.CameraControls cameraControl = new control.CameraControls();

    /** The camera's torch control. */
    public Object getCameraControl() {
        return cameraControl;
    }

    public synchronized void bind(Object... cases) {
        for (Object useCase : cases) if (!useCases.contains(useCase)) useCases.add(useCase);
    }

    public synchronized List<Object> getUseCases() {
        return new ArrayList<>(useCases);
    }

    public synchronized void unbindAll() {
        useCases.clear();
    }
}
