// Stand-in for CameraX's SettableImageProxy: the wrapped image with the given size and info.
package camera;

import android.util.Size;
import metadata.CaptureResultImageInfo;

public final class SettableImageProxy implements ImageProxy {
    private final ImageProxy image;
    private final Size size;
    private final CaptureResultImageInfo info;

    public SettableImageProxy(ImageProxy image, Size size, CaptureResultImageInfo info) {
        this.image = image;
        this.size = size;
        this.info = info;
    }

    @Override
    public int getWidth() {
        return size.getWidth();
    }

    @Override
    public int getHeight() {
        return size.getHeight();
    }

    @Override
    public CaptureResultImageInfo getImageInfo() {
        return info;
    }

    @Override
    public void close() {
        // Closes only the wrapped image; CameraX's forwarding proxy also tells its close
        // listeners.
        image.close();
    }
}
