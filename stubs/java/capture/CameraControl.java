// Stand-in for CameraX camera2's Camera2CameraControlImpl: the capture-result listeners it hands results to.
package capture;

import android.hardware.camera2.TotalCaptureResult;
import java.util.HashSet;

public class CameraControl {
    public final HashSet<ResultListener> listeners = new HashSet<>();

    public void addListener(ResultListener listener) {
        listeners.add(listener);
    }

    public void onCaptureResult(TotalCaptureResult result) {
        listeners.removeIf(listener -> listener.matches(result));
    }
}
