// Stand-in for CameraX's DualSurfaceProcessor: a primary and a secondary input, output surfaces, on its GL executor.
package effects;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import camera.DispatchRunnable;
import camera.SurfaceOutput;
import core.SurfaceRequest;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class DualSurfaceProcessor implements SurfaceTexture.OnFrameAvailableListener {
    public final Executor executor;
    public final DualGlRenderer renderer = new DualGlRenderer();
    public final Map<SurfaceOutput, Surface> outputSurfaces = new LinkedHashMap<>();
    public int inputSurfaceCount;
    public SurfaceTexture primaryTexture;
    public SurfaceTexture secondaryTexture;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public int framesAvailable;

    public DualSurfaceProcessor(Executor executor) {
        this.executor = executor;
        executor.execute(renderer::init);
    }

    public void onInputSurface(SurfaceRequest request) {
        executor.execute(new DispatchRunnable(3, this, request));
    }

    public void onOutputSurface(SurfaceOutput output) {
        executor.execute(new DispatchRunnable(4, this, output));
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        // CameraX updates both textures here and draws them into every output surface; this stub
        // only counts the frame.
        framesAvailable++;
    }
}
