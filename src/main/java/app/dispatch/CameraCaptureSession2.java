/*
 * Declares a camera image source: callers pull the next or latest image, which they must close,
 * register a callback with the executor it is told on, read counts and the surface, and close the
 * source.
 */
package app.dispatch;

import android.view.Surface;

import app.callbacks.ImageReference;

import java.util.concurrent.Executor;

/** A source of camera images (CameraX ImageReaderProxy). */
public interface CameraCaptureSession2 extends AutoCloseable {
    ImageReference acquireNextImage();

    ImageReference acquireLatestImage();

    void setSessionCallback(SessionCallback listener, Executor executor);

    @Override
    void close();

    int getMaxImageCount();

    int getCurrentCount();

    Surface getSurface();

    int getImageCapacity();

    void stopRepeating();

    int getBufferCount();
}
