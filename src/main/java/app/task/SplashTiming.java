package app.task;

/**
 * Timing of one splash show. fadeOutMillis is the fade-out duration, delayMillis how long the splash
 * stays before it hides itself (when delayed), durationMillis the fade-in duration.
 */
public final class SplashTiming {
    public Integer fadeOutMillis = 200;
    public boolean delayed = true;
    public Integer delayMillis = 3000;
    public Integer durationMillis = 200;
}
