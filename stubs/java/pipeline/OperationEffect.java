// Stand-in for Media3's producing GlShaderProgram: takes back the frames the next stage has used.
package pipeline;

import app.operation.FrameSource;

public interface OperationEffect {
    void releaseFrame(FrameSource frame);
}
