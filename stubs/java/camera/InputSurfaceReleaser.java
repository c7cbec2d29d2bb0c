// Stand-in for CameraX DefaultSurfaceProcessor's input-surface result listener: releases the texture and surface.
package camera;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import core.SurfaceRequest;

public class InputSurfaceReleaser implements SurfaceRequest.ResultListener {
    private final SurfaceProcessor processor;
    private final SurfaceTexture texture;
    private final Surface surface;

    public InputSurfaceReleaser(SurfaceProcessor processor, SurfaceRequest request, SurfaceTexture texture, Surface surface) {
        this.processor = processor;
        this.texture = texture;
        this.surface = surface;
    }

    @Override
    public void onResult(Object result) {
        texture.setOnFrameAvailableListener(null);
        texture.release();
        surface.release();
        // Unlike CameraX, it does not then check whether the processor can be released.
        processor.inputSurfaceCount--;
    }
}
