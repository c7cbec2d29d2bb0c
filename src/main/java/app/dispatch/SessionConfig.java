/*
 * Carries the fixed settings of one capture request; the surface and output lists are exposed only
 * as read-only views.
 */
package app.dispatch;

import java.util.Collections;
import java.util.List;

import config.CaptureResult;
import config.TagBundle;

/** One capture request's settings (CameraX CaptureConfig). */
public final class SessionConfig {
    /**
     * Option key for the expected frame-rate range, matched by this id string.
     */
    public static final ConfigOption FPS_RANGE = new ConfigOption("camerax.core.captureConfig.expectedFrameRateRange");

    public final List<Object> surfaces;
    public final SurfaceSet options;
    public final int template;
    public final List<Object> outputs;
    public final boolean repeating;
    public final TagBundle tags;
    public final CaptureResult result;

    public SessionConfig(List<?> surfaces, SurfaceSet options, int template, List<?> outputs, boolean repeating, TagBundle tags, CaptureResult result) {
        // unmodifiableList wraps rather than copies, so later changes to the caller's list show
        // through; a null list throws NullPointerException here.
        this.surfaces = Collections.unmodifiableList(surfaces);
        this.options = options;
        this.template = template;
        this.outputs = Collections.unmodifiableList(outputs);
        this.repeating = repeating;
        this.tags = tags;
        this.result = result;
    }
}
