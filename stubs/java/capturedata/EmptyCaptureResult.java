// Stand-in for CameraX's EmptyCameraCaptureResult: a capture result that carries only tags and a timestamp.
package capturedata;

import config.TagBundle;

public final class EmptyCaptureResult {
    public final Object captureResult;
    public final TagBundle tagBundle;
    public final long timestamp;

    public EmptyCaptureResult(Object captureResult, TagBundle tagBundle, long timestamp) {
        this.captureResult = captureResult;
        this.tagBundle = tagBundle;
        this.timestamp = timestamp;
    }
}
