package app.callbacks;

/**
 * The splash-screen install state (core-splashscreen SplashScreen.Impl): the keep-on-screen
 * check, the splash view provider and the exit animation listener still to run.
 */
public class PendingAnimation {
    public Object busyCheck;
    public Object listener;
    public Object animation;
}
