// Stand-in for CameraX camera2's CaptureResultListener: told of each capture result; true means it is done and is removed.
package capture;

import android.hardware.camera2.TotalCaptureResult;

public class ResultListener {
    public boolean matches(TotalCaptureResult result) {
        return false;
    }
}
