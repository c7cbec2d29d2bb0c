// Stand-in for Media3's VideoFrameProcessingTaskExecutor: task failures go to the listener's onError.
package h3;

public class g1_2 {
    private final video.FrameListener listener;

    public g1_2(video.FrameListener listener) {
        this.listener = listener;
    }

    public void a(Exception e) {
        listener.onProcessingError(video.ProcessingError.from(e));
    }
}
