// Stand-in for AndroidX Lifecycle's LifecycleOwner: a class that has a Lifecycle.
package androidx.lifecycle;

public interface LifecycleOwner {
    Lifecycle getLifecycle();
}
