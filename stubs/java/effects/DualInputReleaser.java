// Stand-in for CameraX DualSurfaceProcessor's input result listener: releases the texture and surface.
package effects;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import core.SurfaceRequest;

public class DualInputReleaser implements SurfaceRequest.ResultListener {
    private final DualSurfaceProcessor processor;
    private final SurfaceTexture texture;
    private final Surface surface;

    public DualInputReleaser(DualSurfaceProcessor processor, SurfaceTexture texture, Surface surface) {
        this.processor = processor;
        this.texture = texture;
        this.surface = surface;
    }

    @Override
    public void onResult(Object result) {
        texture.setOnFrameAvailableListener(null);
        texture.release();
        surface.release();
        // CameraX then checks whether a released processor can free its renderer; this stub only
        // counts down.
        processor.inputSurfaceCount--;
    }
}
