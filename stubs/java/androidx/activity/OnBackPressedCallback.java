// Stand-in for AndroidX Activity's OnBackPressedCallback: a back handler with its enabled flag and cancellables.
package androidx.activity;

import java.util.concurrent.CopyOnWriteArrayList;
import kotlin.jvm.functions.Function0;

public abstract class OnBackPressedCallback {
    /** Enabled. */
    public boolean a;
    /** The cancellables that remove this callback from its dispatcher. */
    public final CopyOnWriteArrayList<Cancellable> b = new CopyOnWriteArrayList<>();
    /** Run when the enabled flag changes (a Function0), set while the callback is added. */
    public Object c;

    public OnBackPressedCallback(boolean enabled) {
        a = enabled;
    }

    public final void setEnabled(boolean enabled) {
        a = enabled;
        if (c != null) ((Function0<?>) c).invoke();
    }

    /** Removes this callback from every dispatcher it was added to. */
    public final void remove() {
        for (Cancellable cancellable : b) cancellable.cancel();
    }

    /** Back gesture cancelled. */
    public void a() {}

    /** Back pressed. */
    public abstract void b();
}
