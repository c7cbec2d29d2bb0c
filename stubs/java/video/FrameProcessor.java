// Stand-in for Media3 effect's DefaultVideoFrameProcessor: the shader pipeline it flushes.
package video;

public class FrameProcessor {
    public final FramePipeline pipeline = new FramePipeline();
}
