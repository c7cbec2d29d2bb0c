// Stand-in for AndroidX Activity's OnBackPressedDispatcher.LifecycleOnBackPressedCancellable: keeps a callback
// in its dispatcher while the lifecycle is started, and drops it when destroyed or cancelled.
package androidx.activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class OnBackPressedDispatcher$LifecycleOnBackPressedCancellable implements Cancellable, LifecycleEventObserver {
    private final OnBackPressedDispatcher dispatcher;
    private final Lifecycle lifecycle;
    private final OnBackPressedCallback callback;
    private Cancellable current;

    public OnBackPressedDispatcher$LifecycleOnBackPressedCancellable(OnBackPressedDispatcher dispatcher, Lifecycle lifecycle,
            OnBackPressedCallback callback) {
        this.dispatcher = dispatcher;
        this.lifecycle = lifecycle;
        this.callback = callback;
        lifecycle.addObserver(this);
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            dispatcher.onBackPressedCallbacks.add(callback);
            current = new OnBackPressedCancellable(dispatcher, callback);
            callback.cancellables.add(current);
            dispatcher.updateEnabledCallbacks();
            callback.enabledChangedCallback = new w_2(0, dispatcher, OnBackPressedDispatcher.class, "updateEnabledCallbacks", "updateEnabledCallbacks()V", 0, 1);
        } else if (event == Lifecycle.Event.ON_STOP) {
            if (current != null) current.cancel();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            cancel();
        }
    }

    @Override
    public void cancel() {
        lifecycle.removeObserver(this);
        callback.cancellables.remove(this);
        if (current != null) current.cancel();
        current = null;
    }
}
