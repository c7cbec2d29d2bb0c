// Stand-in for an AndroidX-style SerialExecutor: runs queued tasks one at a time on the wrapped executor.
package h;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public class l_2 implements Executor {
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private final Executor executor;
    private Runnable active;

    public l_2(Executor executor) {
        this.executor = executor;
    }

    @Override
    public synchronized void execute(Runnable r) {
        tasks.add(new app.dispatch.DispatchRunnable(1, this, r));
        if (active == null) {
            a();
        }
    }

    /** Schedules the next queued task, if any. */
    public synchronized void a() {
        active = tasks.poll();
        if (active != null) {
            executor.execute(active);
        }
    }
}
