/*
 * Ends the splash hold: if timing b says the delay has passed, it marks the controller hidden,
 * drops its listener and detaches listener a from the content view's pre-draw observer so drawing
 * resumes.
 */
package app.callbacks;

import app.task.PreDrawListener;
import app.task.SplashController;
import app.task.SplashTiming;

/**
 * Kind 5: the splash delay has passed; when the splash hides itself, the window may draw again.
 */
public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object a;
    public final Object b;

    public ActionRunnable(int kind, Object a, Object b) {
        this.kind = kind;
        this.a = a;
        this.b = b;
    }

    @Override
    public void run() {
        PreDrawListener listener = (PreDrawListener) a;
        SplashController controller = (SplashController) listener.view;
        // When not delayed, nothing changes and the listener stays attached.
        if (((SplashTiming) b).delayed) {
            controller.shown = false;
            controller.preDrawListener = null;
            controller.content.getViewTreeObserver().removeOnPreDrawListener(listener);
        }
    }
}
