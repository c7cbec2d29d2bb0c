// Stand-in for CameraX's CameraManagerCompat: the system camera manager's id list.
package cameraaccess;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;

public class CameraManagerWrapper {
    private final CameraManager manager;

    public CameraManagerWrapper(CameraManager manager) {
        this.manager = manager;
    }

    public String[] getCameraIdList() throws CameraAccessError {
        try {
            return manager.getCameraIdList();
        } catch (CameraAccessException e) {
            throw new CameraAccessError(e);
        }
    }
}
