// Stand-in for Media3's GlShaderProgram.OutputListener (the producing side of a chain link).
package pipeline;

import app.operation.FrameSource;

public interface RenderListener {
    void onFrame(FrameSource frame, long presentationTimeUs);

    void onEnded();
}
