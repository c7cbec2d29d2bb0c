// Stand-in for CameraX's CameraControl: the torch state (there is no device here).
package control;

public class CameraControls {
    public boolean torch;

    public Object setActive(boolean on) {
        torch = on;
        return null;
    }
}
