// Stand-in for Media3 effect's FinalShaderProgramWrapper/input pipeline: the frames queued for rendering.
package video;

import java.util.ArrayDeque;

public class FramePipeline {
    public final ArrayDeque<Long> pendingFrameTimesUs = new ArrayDeque<>();

    /** Drops every queued frame. */
    public synchronized void flush() {
        pendingFrameTimesUs.clear();
    }
}
