// Stand-in for a Media3 effect class that reports to a VideoFrameProcessor.Listener (field g).
package h3;

public class x_2 {
    public final video.FrameListener g;

    public x_2(video.FrameListener listener) {
        this.g = listener;
    }
}
