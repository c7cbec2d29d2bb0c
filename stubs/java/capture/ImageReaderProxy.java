// Stand-in for CameraX's ImageReaderProxy.
package capture;

import android.view.Surface;
import java.util.concurrent.Executor;

public interface ImageReaderProxy {
    camera.ImageProxy acquireLatestImage();

    camera.ImageProxy acquireNextImage();

    void close();

    int getHeight();

    int getWidth();

    int getImageFormat();

    int getMaxImages();

    Surface getSurface();

    void setOnImageAvailableListener(OnImageAvailableListener listener, Executor executor);

    void clearOnImageAvailableListener();
}
