// Stand-in for CameraX's ImageProxy: an image's size and capture info.
package camera;

import metadata.CaptureResultImageInfo;

public interface ImageProxy extends CloseableImage {
    int getWidth();

    int getHeight();

    CaptureResultImageInfo getImageInfo();
}
