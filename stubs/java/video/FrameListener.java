// Stand-in for Media3's VideoFrameProcessor.Listener.
package video;

public interface FrameListener {
    void onOutputSizeChanged(int width, int height);

    void onOutputFrameAvailable(long presentationTimeUs, boolean isRedrawn);

    void onFrameRendered();

    void onOutputFrameRateChanged(float frameRate);

    void onProcessingError(ProcessingError error);

    void onEnded();
}
