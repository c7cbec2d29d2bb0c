// Stand-in for Media3's consuming GlShaderProgram: takes frames and the end of the stream.
package pipeline;

import app.operation.FrameSource;

public interface RenderTarget {
    void queueFrame(FrameSource frame, long presentationTimeUs);

    void signalEnd();
}
