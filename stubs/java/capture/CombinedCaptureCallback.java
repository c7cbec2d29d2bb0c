// Stand-in for CameraX camera2's Camera2CaptureCallbacks.ComboSessionCaptureCallback: hands each event to every callback.
package capture;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import java.util.ArrayList;
import java.util.List;

/**
 * Forwards only completion, failure and sequence abort; the other callback events reach no one,
 * unlike CameraX's combo, which forwards them all.
 */
public final class CombinedCaptureCallback extends CameraCaptureSession.CaptureCallback {
    private final List<CameraCaptureSession.CaptureCallback> callbacks;

    public CombinedCaptureCallback(List<CameraCaptureSession.CaptureCallback> callbacks) {
        this.callbacks = new ArrayList<>(callbacks);
    }

    @Override
    public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
        for (CameraCaptureSession.CaptureCallback c : callbacks) {
            c.onCaptureCompleted(session, request, result);
        }
    }

    @Override
    public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
        for (CameraCaptureSession.CaptureCallback c : callbacks) {
            c.onCaptureFailed(session, request, failure);
        }
    }

    @Override
    public void onCaptureSequenceAborted(CameraCaptureSession session, int sequenceId) {
        for (CameraCaptureSession.CaptureCallback c : callbacks) {
            c.onCaptureSequenceAborted(session, sequenceId);
        }
    }
}
