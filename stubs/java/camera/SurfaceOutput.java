// Stand-in for CameraX's SurfaceOutput: an output surface of a processor, which its consumer asks to close.
package camera;

import android.view.Surface;

import core.OutputEvent;
import util.ValueConsumer;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

public class SurfaceOutput {
    public final Surface surface;
    private Executor executor;
    private final AtomicReference<ValueConsumer<OutputEvent>> listener = new AtomicReference<>();
    public boolean closed;

    public SurfaceOutput(Surface surface) {
        this.surface = surface;
    }

    public Surface getSurface(Executor executor, ValueConsumer<OutputEvent> closeListener) {
        this.executor = executor;
        listener.set(closeListener);
        return surface;
    }

    /** The consumer no longer wants frames: the processor is told on its executor. */
    public void requestClose() {
        if (listener.get() != null) executor.execute(new DispatchRunnable(this, listener));
    }

    public void close() {
        closed = true;
    }
}
