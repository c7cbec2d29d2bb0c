// Stand-in for CameraX's ImageProxy.PlaneProxy.
package camera;

import java.nio.ByteBuffer;

public interface PlaneProxy {
    int getRowStride();

    int getPixelStride();

    ByteBuffer getBuffer();
}
