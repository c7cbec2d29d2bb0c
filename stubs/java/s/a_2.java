// Stand-in for CameraX's Camera2ImplConfig.createCaptureRequestOption: the option id for a capture request key.
package s;

import android.hardware.camera2.CaptureRequest;

public final class a_2 {
    private a_2() {}

    public static Object h0(CaptureRequest.Key<?> key) {
        return "camera2.captureRequest.option." + key.getName();
    }
}
