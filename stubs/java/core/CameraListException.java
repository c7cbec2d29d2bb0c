// Stand-in for CameraX's camera list failure.
package core;

import cameraaccess.CameraAccessError;

public class CameraListException extends Exception {
    public CameraListException(CameraAccessError cause) {
        super(cause.getMessage(), cause);
    }
}
