// Stand-in for AndroidX Activity's Cancellable: something that can be cancelled once.
package androidx.activity;

public interface Cancellable {
    void cancel();
}
