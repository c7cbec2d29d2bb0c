/*
 * When a splash exit animation ends, clears the controller's animating flag and tells the
 * adapter's view host that the splash is hidden. On API 31 and later, it also removes the
 * activity's splash-screen exit listener.
 */
package app.task;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Build;

import app.ActivityHost;

import app.bridge.BarcodeResultAdapter;

import v4.ViewHost;

public final class SplashAnimatorListener extends AnimatorListenerAdapter {
    public final SplashController splash;
    public final BarcodeResultAdapter holder;
    public final ActivityHost activity;

    public SplashAnimatorListener(SplashController splash, BarcodeResultAdapter holder, ActivityHost activity) {
        this.splash = splash;
        this.holder = holder;
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // PreDrawListener's kind 0 schedules again only while both animating and shown are false.
        this.splash.animating = false;

        ((ViewHost) this.holder.delegate).onSplashHidden();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            this.activity.getSplashScreen().clearOnExitAnimationListener();
        }
    }
}
