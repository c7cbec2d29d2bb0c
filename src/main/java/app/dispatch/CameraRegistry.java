package app.dispatch;

/**
 * Checks an output config before its use case is made (CameraX ImageOutputConfig.validateConfig).
 */
public final class CameraRegistry {
    private CameraRegistry() {}

    public static void register(SelectorHolder config) {
        if (config.options.getOption(SelectorHolder.TARGET_ASPECT_RATIO, null) != null
                && config.options.getOption(SelectorHolder.TARGET_RESOLUTION, null) != null) {
            throw new IllegalArgumentException("Cannot use both setTargetResolution and setTargetAspectRatio on the same config.");
        }
    }
}
