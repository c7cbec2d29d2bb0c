// Stand-in for AndroidX Activity's Api33Impl back callback: a system back invocation runs the dispatch.
package androidx.activity;

import android.window.OnBackInvokedCallback;

public final class t_2 implements OnBackInvokedCallback {
    private final Runnable onBack;

    public t_2(Runnable onBack, int kind) {
        this.onBack = onBack;
    }

    @Override
    public void onBackInvoked() {
        onBack.run();
    }
}
