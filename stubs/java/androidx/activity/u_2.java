// Stand-in for AndroidX Activity's Api34Impl back animation callback, forwarding each gesture step.
package androidx.activity;

import android.window.BackEvent;
import android.window.OnBackAnimationCallback;

public final class u_2 implements OnBackAnimationCallback {
    private final r_2 started;
    private final r_2 progressed;
    private final Runnable invoked;
    private final Runnable cancelled;

    public u_2(r_2 started, r_2 progressed, Runnable invoked, Runnable cancelled) {
        this.started = started;
        this.progressed = progressed;
        this.invoked = invoked;
        this.cancelled = cancelled;
    }

    /**
     * Raw platform BackEvents are passed on, where AndroidX wraps each in a BackEventCompat first.
     */
    @Override
    public void onBackStarted(BackEvent event) {
        started.accept(event);
    }

    @Override
    public void onBackProgressed(BackEvent event) {
        progressed.accept(event);
    }

    @Override
    public void onBackInvoked() {
        invoked.run();
    }

    @Override
    public void onBackCancelled() {
        cancelled.run();
    }
}
