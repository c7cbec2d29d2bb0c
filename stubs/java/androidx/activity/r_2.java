// Stand-in for AndroidX Activity's back-event lambdas: 0 (gesture started) makes the last enabled callback the
// one in progress; 1 (progress) has nothing to forward, as the callbacks here take no progress.
package androidx.activity;

import android.window.BackEvent;

public final class r_2 {
    private final OnBackPressedDispatcher dispatcher;
    private final int kind;

    public r_2(OnBackPressedDispatcher dispatcher, int kind) {
        this.dispatcher = dispatcher;
        this.kind = kind;
    }

    public void accept(BackEvent event) {
        if (kind != 0) return;
        OnBackPressedCallback last = null;
        for (OnBackPressedCallback callback : dispatcher.onBackPressedCallbacks) if (callback.isEnabled) last = callback;
        dispatcher.inProgressCallback = last;
    }
}
