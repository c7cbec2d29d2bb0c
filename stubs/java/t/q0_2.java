// Stand-in for CameraX camera2's CaptureSession: its lock (a), opener (d), state (j) and finishClose (e).
package t;

public class q0_2 {
    public final Object a = new Object();
    public final Opener d = new Opener();
    public w_2.State j = w_2.State.UNINITIALIZED;

    /** finishClose: the session is released. */
    public void e() {
        j = w_2.State.RELEASED;
    }

    public static class Opener {
        public boolean stopped;

        public void p() {
            stopped = true;
        }
    }
}
