// Stand-in for CameraX's SurfaceRequest: a camera asking for an input surface of a size (no camera device; release() ends its use).
package core;

import android.util.Size;
import android.view.Surface;

import java.util.concurrent.Executor;

public class SurfaceRequest {
    public interface TransformationListener {
        void onTransformationInfoUpdate(Object info);
    }

    public interface ResultListener {
        void onResult(Object result);
    }

    public final Size resolution;
    public final boolean isPrimary;
    public Surface providedSurface;
    private Executor executor;
    private ResultListener resultListener;

    public SurfaceRequest(Size resolution, boolean isPrimary) {
        this.resolution = resolution;
        this.isPrimary = isPrimary;
    }

    public void addTransformationListener(Executor executor, TransformationListener listener) {
        executor.execute(() -> listener.onTransformationInfoUpdate(resolution));
    }

    public void provideSurface(Surface surface, Executor executor, ResultListener listener) {
        providedSurface = surface;
        this.executor = executor;
        resultListener = listener;
    }

    /** The camera is done with the provided surface. */
    public void release() {
        if (resultListener != null) executor.execute(() -> resultListener.onResult(this));
    }
}
