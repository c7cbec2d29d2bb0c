// Stand-in for Media3's VideoFrameProcessor.Listener.
package video;

public interface FrameListener {
    void onOutputSizeChanged(int width, int height);

    void onOutputFrameAvailable(long presentationTimeUs, boolean isRedrawn);

    void onFrameRendered();

    void onOutputFrameRateChanged(float frameRate);

    void onProcessingError(ProcessingError error);

    void onEnded();

    /** onProcessingError under its obfuscated name (Media3 effect classes call it so). */
    default void a(ProcessingError error) {
        onProcessingError(error);
    }

    /** onOutputFrameRateChanged under its obfuscated name. */
    default void z(float frameRate) {
        onOutputFrameRateChanged(frameRate);
    }

    /** onOutputSizeChanged under its obfuscated name. */
    default void m(int width, int height) {
        onOutputSizeChanged(width, height);
    }
}
