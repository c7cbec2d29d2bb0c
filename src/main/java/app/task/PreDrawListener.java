/*
 * Holds back drawing until a condition clears, with the behaviour chosen by kind. Kind 1 and the
 * default branch return false while a busy check reports busy, then remove themselves and let the
 * frame draw. Kind 1 also posts its pending dispatch once, on the next animation frame of the
 * adapter's root view. Kind 0 always blocks drawing: on the first pass where the splash is neither
 * shown nor animating, it marks the splash shown and schedules an ActionRunnable after the
 * configured delay.
 */
package app.task;

import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

import app.callbacks.ActionRunnable;
import app.callbacks.DispatchAdapter;
import app.callbacks.PendingAnimation;

import app.bridge.BarcodeResultAdapter;

import camera.DispatchRunnable;

import v4.ViewHost;

import w1.BusyCheck;
import w1.CheckHolder;

public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final int kind;
    public final Object owner;
    public final Object view;

    /**
     * The caller passes the kind. 1 takes the pending-animation branch, and any other non-zero
     * value takes the busy-check default branch.
     */
    public PreDrawListener(PendingAnimation owner, View view, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.view = view;
    }

    /**
     * Here view holds the SplashController and owner holds the SplashTiming.
     */
    public PreDrawListener(SplashController splash, SplashTiming timing) {
        this.kind = 0;
        this.view = splash;
        this.owner = timing;
    }

    @Override
    public final boolean onPreDraw() {
        switch (this.kind) {
            case 1:
                {
                    PendingAnimation pendingAnimation = (PendingAnimation) this.owner;
                    // Returning false cancels this frame; the listener stays registered and is
                    // asked again on the next pass.
                    if (((BusyCheck) pendingAnimation.busyCheck).isBusy()) {
                        return false;
                    }
                    ((View) this.view).getViewTreeObserver().removeOnPreDrawListener(this);
                    BarcodeResultAdapter adapter = (BarcodeResultAdapter) pendingAnimation.listener;

                    DispatchAdapter animation = (DispatchAdapter) pendingAnimation.animation;
                    if (adapter != null && animation != null) {
                        // Clearing the animation before posting keeps it from being dispatched
                        // twice.
                        pendingAnimation.animation = null;
                        ((ViewHost) adapter.delegate).getRootView().postOnAnimation(new DispatchRunnable(19, adapter, animation));
                    }
                    return true;
                }
            default:
                // This branch expects owner to be a CheckHolder, not a PendingAnimation.
                if (((BusyCheck) ((CheckHolder) this.owner).check).isBusy()) {
                    return false;
                }
                ((View) this.view).getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            case 0:
                {
                    SplashController controller = (SplashController) this.view;
                    // Setting shown before posting stops later passes from scheduling a second
                    // delayed action.
                    if (!controller.shown && !controller.animating) {
                        controller.shown = true;
                        Handler handler = new Handler(controller.context.getMainLooper());
                        SplashTiming timing = (SplashTiming) this.owner;
                        handler.postDelayed(new ActionRunnable(5, this, timing), timing.delayMillis.intValue());
                    }
                    // Kind 0 never removes itself here and always returns false.
                    return false;
                }
        }
    }
}
