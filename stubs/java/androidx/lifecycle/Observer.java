// Stand-in for AndroidX Lifecycle's Observer (non-generic here).
package androidx.lifecycle;

public interface Observer {
    void onChanged(Object value);
}
