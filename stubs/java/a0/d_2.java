// Stand-in for RevenueCat's Dispatcher: runs commands on its executor; c is the main-thread Handler that failures are rethrown on.
package a0;

import android.os.Handler;
import java.util.concurrent.Executor;

public class d_2 {
    public final Executor b;
    public final Object c;

    public d_2(Executor executor, Handler mainHandler) {
        this.b = executor;
        this.c = mainHandler;
    }

    /** Runs the command on the executor; a failure is logged and rethrown on the main handler. */
    public void a(Runnable command) {
        b.execute(new app.dispatch.DispatchRunnable(24, command, this));
    }
}
