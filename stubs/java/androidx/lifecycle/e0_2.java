// Stand-in for AndroidX Lifecycle's ProcessLifecycleOwner: started/resumed counters and the pause/stop flags.
package androidx.lifecycle;

public class e0_2 implements LifecycleOwner {
    /** Started activities. */
    public int a;
    /** Resumed activities. */
    public int b;
    /** Pause sent. */
    public boolean c = true;
    /** Stop sent. */
    public boolean d = true;
    public final Lifecycle f = new Lifecycle(this);

    @Override
    public Lifecycle getLifecycle() {
        return f;
    }
}
