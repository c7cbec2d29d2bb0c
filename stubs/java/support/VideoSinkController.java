// Stand-in for Media3's video sink state behind the video graph: its listener, the last frame time and whether it ended.
package support;

import java.util.concurrent.Executor;
import video.ProcessingError;

public class VideoSinkController {
    public interface Listener {
        void onError(ProcessingError error);

        void onSizeChanged(int width, int height);

        void onFrameAvailable();

        void onFrameRendered(long presentationTimeUs);
    }

    public Executor listenerExecutor;
    public Listener listener;
    public boolean firstFrameReceived;
    public long lastPresentationTimeUs;
    public boolean ended;

    public VideoSinkController(Listener listener, Executor listenerExecutor) {
        this.listener = listener;
        this.listenerExecutor = listenerExecutor;
    }

    public void handleEnded() {
        ended = true;
    }
}
