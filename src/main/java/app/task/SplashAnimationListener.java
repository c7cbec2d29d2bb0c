/*
 * Reacts to the end of the splash fade-in. It marks the splash shown, then either schedules a
 * kind-1 DelayedTaskRunnable, which fades the splash out after the configured delay, or runs the
 * completion callback at once.
 */
package app.task;

import android.animation.Animator;
import android.os.Handler;

public final class SplashAnimationListener implements Animator.AnimatorListener {
    public final SplashController splash;
    public final SplashTiming config;
    public final boolean isLaunchSplash;
    public final SplashCallback callback;


    public SplashAnimationListener(SplashController splash, SplashTiming config, boolean isLaunchSplash, SplashCallback callback) {

        this.splash = splash;
        this.config = config;
        this.isLaunchSplash = isLaunchSplash;
        this.callback = callback;
    }


    @Override
    public final void onAnimationCancel(Animator animation) {
    }


    @Override
    public final void onAnimationEnd(Animator animation) {
        this.splash.shown = true;
        SplashTiming splashTiming = this.config;
        // Example: with delayed true and delayMillis 2000, finishSplash runs 2000 ms after the
        // fade-in ends and the callback follows it. With delayed false, the splash stays up and
        // the callback runs now.
        if (splashTiming.delayed) {
            new Handler(this.splash.context.getMainLooper()).postDelayed(new DelayedTaskRunnable(1, this, splashTiming, this.callback, this.isLaunchSplash), splashTiming.delayMillis.intValue());
            return;
        }
        SplashCallback splashCallback = this.callback;
        if (splashCallback != null) {
            splashCallback.onComplete();
        }
    }


    @Override
    public final void onAnimationRepeat(Animator animation) {
    }


    @Override
    public final void onAnimationStart(Animator animation) {
    }
}
