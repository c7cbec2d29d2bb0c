package app.dispatch;

/**
 * A preview use case's config made from its builder's options (CameraX PreviewConfig).
 */
public final class SelectorHolder {
    public static final ConfigOption TARGET_ASPECT_RATIO = new ConfigOption("camerax.core.imageOutput.targetAspectRatio");
    public static final ConfigOption TARGET_RESOLUTION = new ConfigOption("camerax.core.imageOutput.targetResolution");

    public final SurfaceSet options;

    public SelectorHolder(SurfaceSet options) {
        this.options = options;
    }
}
