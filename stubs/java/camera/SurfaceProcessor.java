// Stand-in for CameraX's DefaultSurfaceProcessor: input requests and output surfaces handled on its GL executor.
package camera;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import core.SurfaceRequest;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class SurfaceProcessor implements SurfaceTexture.OnFrameAvailableListener {
    public final Executor executor;
    public final GlRenderer renderer = new GlRenderer();
    public final Map<SurfaceOutput, Surface> outputSurfaces = new LinkedHashMap<>();
    public int inputSurfaceCount;
    /**
     * Main looper here; CameraX uses its GL thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Object transformationInfo;
    public int framesAvailable;

    public SurfaceProcessor(Executor executor) {
        this.executor = executor;
        executor.execute(renderer::init);
    }

    public void onInputSurface(SurfaceRequest request) {
        executor.execute(new DispatchRunnable(1, this, request));
    }

    public void onOutputSurface(SurfaceOutput output) {
        executor.execute(new DispatchRunnable(0, this, output));
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        // Only counts frames; CameraX renders each frame to every output surface.
        framesAvailable++;
    }
}
