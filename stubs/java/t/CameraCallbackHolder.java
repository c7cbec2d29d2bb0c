// Stand-in for CameraX camera2's executor-wrapped capture callback: the callback it forwards to.
package t;

public class CameraCallbackHolder {
    public Object callback;

    public CameraCallbackHolder(Object callback) {
        this.callback = callback;
    }
}
