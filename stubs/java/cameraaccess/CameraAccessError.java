// Stand-in for CameraX's CameraAccessExceptionCompat.
package cameraaccess;

public class CameraAccessError extends Exception {
    public CameraAccessError(Throwable cause) {
        // Keeps no reason code.
        super(cause.getMessage(), cause);
    }
}
