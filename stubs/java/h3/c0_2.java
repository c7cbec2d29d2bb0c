// Stand-in for a Media3 effect class that reports to a VideoFrameProcessor.Listener (field j).
package h3;

public class c0_2 {
    public final video.FrameListener j;

    public c0_2(video.FrameListener listener) {
        this.j = listener;
    }
}
