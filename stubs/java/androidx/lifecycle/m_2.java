// Stand-in for AndroidX Lifecycle's Lifecycle.State, in the order states are reached.
package androidx.lifecycle;

public enum m_2 {
    DESTROYED,
    INITIALIZED,
    CREATED,
    STARTED,
    RESUMED
}
