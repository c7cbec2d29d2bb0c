// Stand-in for CameraX camera-view's preview controller: the surface request it will serve next.
package preview;

import core.SurfaceRequest;

public class PreviewController {
    public static class PendingRequest {
        public SurfaceRequest request;

        public void update(SurfaceRequest next) {
            request = next;
        }
    }

    public final PendingRequest pendingRequest = new PendingRequest();
}
