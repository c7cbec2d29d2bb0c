// Stand-in for AndroidX Activity's ReportFullyDrawnExecutor task holder: the one pending runnable.
package androidx.activity;

public class j {
    public Runnable b;

    public j(Runnable runnable) {
        this.b = runnable;
    }
}
