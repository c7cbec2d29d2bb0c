/*
 * Hides the splash through setSplashVisible(false) when its close animation ends or is cancelled,
 * so either outcome leaves it hidden; start and repeat events are ignored.
 */
package app.task;

import android.animation.Animator;

public final class SplashCloseListener implements Animator.AnimatorListener {
    public final SplashController splash;


    public SplashCloseListener(SplashController splash) {

        this.splash = splash;
    }


    @Override
    public final void onAnimationCancel(Animator animation) {
        this.splash.setSplashVisible(false);
    }


    @Override
    public final void onAnimationEnd(Animator animation) {
        this.splash.setSplashVisible(false);
    }


    @Override
    public final void onAnimationRepeat(Animator animation) {
    }


    @Override
    public final void onAnimationStart(Animator animation) {
    }
}
