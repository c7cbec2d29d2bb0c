// Stand-in for CameraX's CameraCaptureResultImageInfo: image info read from a capture result.
package metadata;

import config.TagBundle;
import capturedata.EmptyCaptureResult;

public final class CaptureResultImageInfo {
    private final EmptyCaptureResult result;

    public CaptureResultImageInfo(EmptyCaptureResult result) {
        this.result = result;
    }

    public long getTimestamp() {
        return result.timestamp;
    }

    public TagBundle getTagBundle() {
        return result.tagBundle;
    }
}
