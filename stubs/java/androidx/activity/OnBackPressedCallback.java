// Stand-in for AndroidX Activity's OnBackPressedCallback: a back handler with its enabled flag and cancellables.
package androidx.activity;

import java.util.concurrent.CopyOnWriteArrayList;
import kotlin.jvm.functions.Function0;

public abstract class OnBackPressedCallback {
    public boolean isEnabled;
    /** The cancellables that remove this callback from its dispatcher. */
    public final CopyOnWriteArrayList<Cancellable> cancellables = new CopyOnWriteArrayList<>();
    /** Run when the enabled flag changes (a Function0), set while the callback is added. */
    public Object enabledChangedCallback;

    public OnBackPressedCallback(boolean enabled) {
        isEnabled = enabled;
    }

    public final void setEnabled(boolean enabled) {
        isEnabled = enabled;
        if (enabledChangedCallback != null) ((Function0<?>) enabledChangedCallback).invoke();
    }

    /** Removes this callback from every dispatcher it was added to. */
    public final void remove() {
        for (Cancellable cancellable : cancellables) cancellable.cancel();
    }

    public void handleOnBackCancelled() {}

    public abstract void handleOnBackPressed();
}
