package app.dispatch;

/** Told when an image source has a new image. */
public interface SessionCallback {
    void onImageAvailable(CameraCaptureSession2 session);
}
