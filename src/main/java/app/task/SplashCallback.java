package app.task;

/**
 * Told once the splash has done what was asked of it (shown, or shown and hidden).
 */
public interface SplashCallback {
    void onComplete();
}
