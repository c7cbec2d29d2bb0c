package app.task;

/**
 * Splash settings: immersive or full-screen system bars, a layout resource name (null for the
 * built-in one) and whether the secondary view (the spinner) is shown.
 */
public final class RecordingRequest {
    public boolean immersive;
    public boolean fullScreen;
    public String layoutName;
    public boolean showSecondary;
}
