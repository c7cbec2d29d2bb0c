// Stand-in for a Media3 effect class that reports to a VideoFrameProcessor.Listener (field g).
package h3;

public class i {
    public final video.FrameListener g;

    public i(video.FrameListener listener) {
        this.g = listener;
    }
}
