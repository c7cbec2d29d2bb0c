// Stand-in for a Media3 effect class that reports to a VideoFrameProcessor.Listener (field d).
package h3;

public class a_2 {
    public final video.FrameListener d;

    public a_2(video.FrameListener listener) {
        this.d = listener;
    }
}
