// Stand-in for CameraX camera2's StateCallback of the camera device: the controller it reports to.
package camera2;

public class DeviceCallback {
    public final CameraController controller;

    public DeviceCallback(CameraController controller) {
        this.controller = controller;
    }
}
