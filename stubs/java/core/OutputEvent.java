// Stand-in for CameraX's SurfaceOutput.Event: a close request for an output.
package core;

import camera.SurfaceOutput;

public class OutputEvent {
    public final SurfaceOutput output;

    public OutputEvent(SurfaceOutput output) {
        this.output = output;
    }
}
