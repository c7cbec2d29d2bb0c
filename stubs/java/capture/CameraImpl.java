// Stand-in for CameraX camera2's Camera2CameraImpl (no camera device): use-case attach state and session-config refreshes.
package capture;

import android.util.Log;

import java.util.LinkedHashMap;

public class CameraImpl {
    /** UseCaseAttachState: the info of each use case by name. */
    public static class AttachState {
        public final Object useCaseInfos = new LinkedHashMap<Object, Object>();
    }

    public final AttachState attachState = new AttachState();
    public int sessionConfigUpdates;

    public void debugLog(String message, Throwable error) {
        Log.d("Camera2CameraImpl", message, error);
    }

    public void updateCaptureSessionConfig() {
        sessionConfigUpdates++;
    }
}
