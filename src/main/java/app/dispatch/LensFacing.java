package app.dispatch;

/**
 * Keeps the cameras that face the given way: 1 back, 0 front (CameraX LensFacingCameraFilter).
 */
public final class LensFacing {
    public final int lensFacing;

    public LensFacing(int lensFacing) {
        this.lensFacing = lensFacing;
    }
}
