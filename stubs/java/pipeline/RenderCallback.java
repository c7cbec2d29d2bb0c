// Stand-in for Media3's GlShaderProgram.InputListener (the consuming side of a chain link).
package pipeline;

import app.operation.FrameSource;

public interface RenderCallback {
    void onReady();

    void onFirstFrame(FrameSource frame);
}
