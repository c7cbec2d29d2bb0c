// Stand-in for CameraX's ImageReaderProxy.
package camera;

import android.view.Surface;
import capture.OnImageAvailableListener;
import java.util.concurrent.Executor;

public interface BaseImageReaderProxy {
    ImageProxy acquireLatestImage();

    ImageProxy acquireNextImage();

    void close();

    int getHeight();

    int getWidth();

    int getImageFormat();

    int getMaxImages();

    Surface getSurface();

    void setOnImageAvailableListener(OnImageAvailableListener listener, Executor executor);

    void clearOnImageAvailableListener();
}
