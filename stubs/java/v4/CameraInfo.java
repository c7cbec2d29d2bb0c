// Stand-in for Media3's SEI / user-data reader: the caption track outputs it writes to.
package v4;

import mediautil.TrackOutput;

public class CameraInfo {
    public final TrackOutput[] outputs;

    public CameraInfo(TrackOutput[] outputs) {
        this.outputs = outputs;
    }
}
