// Stand-in for CameraX camera2's Camera2CameraImpl state machine (no camera device): its state, close and reopen.
package camera2;

public class CameraController {
    public static final int CLOSED = 0;
    public static final int OPENING = 4;
    public int state;
    public boolean abortedInFlight;

    public CameraController(int state) {
        this.state = state;
    }

    public void closeCamera(boolean abortInFlightCaptures) {
        abortedInFlight = abortInFlightCaptures;
        state = CLOSED;
    }

    public void reopen() {
        state = OPENING;
    }
}
