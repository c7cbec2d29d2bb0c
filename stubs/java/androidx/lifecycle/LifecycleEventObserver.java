// Stand-in for AndroidX Lifecycle's LifecycleEventObserver: told of each lifecycle event.
package androidx.lifecycle;

public interface LifecycleEventObserver {
    void onStateChanged(LifecycleOwner source, Lifecycle.Event event);
}
