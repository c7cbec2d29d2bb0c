// Stand-in for Media3's VideoFrameProcessingTaskExecutor: task failures go to the listener's onError.
package h3;

public class g1_2 {
    private final FrameProcessorListener listener;

    public g1_2(FrameProcessorListener listener) {
        this.listener = listener;
    }

    public void a(Exception e) {
        listener.a(a3.g1_2.a(e));
    }
}
