// Stand-in for CameraX's LifecycleCameraRepository.Key: a lifecycle owner with a camera selection.
package androidx.camera.lifecycle;

import java.util.Objects;

public final class a_2 {
    public final Object owner;
    public final Object camera;

    public a_2(Object owner, Object camera) {
        this.owner = owner;
        this.camera = camera;
    }

    @Override
    public boolean equals(Object o) {
        // Owners match by reference; CameraX's key compares only identity hash codes.
        return o instanceof a_2 && ((a_2) o).owner == owner && Objects.equals(((a_2) o).camera, camera);
    }

    @Override
    public int hashCode() {
        return Objects.hash(System.identityHashCode(owner), camera);
    }
}
