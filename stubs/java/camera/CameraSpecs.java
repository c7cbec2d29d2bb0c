// Stand-in for CameraX camera2's CameraCharacteristicsCompat: lookups on the camera's characteristics.
package camera;

import android.hardware.camera2.CameraCharacteristics;

public final class CameraSpecs {
    private final CameraCharacteristics characteristics;

    public CameraSpecs(CameraCharacteristics characteristics) {
        this.characteristics = characteristics;
    }

    public <T> T get(CameraCharacteristics.Key<T> key) {
        return characteristics.get(key);
    }
}
