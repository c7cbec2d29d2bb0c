// Stand-in for CameraX camera2's RequestMonitor listener: its completion finishes when the request completes,
// fails or its sequence is aborted.
package capture;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import completion.CompletionHandle;
import concurrent.Completer;

public final class RequestTracker extends CameraCaptureSession.CaptureCallback {
    public final Object completion = new CompletionHandle();
    private final Completer completer = new Completer(((CompletionHandle) completion).delegate);
    public final int kind;

    public RequestTracker(int kind) {
        this.kind = kind;
    }

    @Override
    public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
        completer.set(null);
    }

    @Override
    public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
        completer.set(null);
    }

    @Override
    public void onCaptureSequenceAborted(CameraCaptureSession session, int sequenceId) {
        completer.set(null);
    }
}
