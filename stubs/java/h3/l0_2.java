// Stand-in for a Media3 effect component whose errors are posted as a DispatchRunnable task.
package h3;

public class l0_2 extends a_2 {
    public l0_2(video.FrameListener listener) {
        super(listener);
    }
}
