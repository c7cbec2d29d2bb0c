// Stand-in for CameraX's output-surface close handler: on a close request, closes the output and unregisters its surface.
package processing;

import android.view.Surface;

import camera.SurfaceOutput;
import camera.SurfaceProcessor;
import core.OutputEvent;
import effects.DualSurfaceProcessor;
import util.ValueConsumer;

public class OutputSurfaceCallback implements ValueConsumer<OutputEvent> {
    private final int kind;
    private final Object processor;
    private final SurfaceOutput output;

    /** Kind 1: a SurfaceProcessor; kind 2: a DualSurfaceProcessor. */
    public OutputSurfaceCallback(int kind, Object processor, SurfaceOutput output) {
        this.kind = kind;
        this.processor = processor;
        this.output = output;
    }

    @Override
    public void accept(OutputEvent event) {
        output.close();
        if (kind == 1) {
            Surface removed = ((SurfaceProcessor) processor).outputSurfaces.remove(output);
            if (removed != null) ((SurfaceProcessor) processor).renderer.unregisterOutputSurface(removed);
        } else {
            Surface removed = ((DualSurfaceProcessor) processor).outputSurfaces.remove(output);
            if (removed != null) ((DualSurfaceProcessor) processor).renderer.unregisterOutputSurface(removed);
        }
    }
}
