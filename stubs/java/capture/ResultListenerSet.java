// Stand-in for CameraX camera2's CaptureResultListener set.
package capture;

import java.util.HashSet;

public class ResultListenerSet {
    public final Object listeners = new HashSet<ResultListener>();
}
