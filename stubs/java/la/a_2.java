// Stand-in for Firebase concurrent's CustomThreadFactory: threads run tasks with a priority and an optional StrictMode policy.
package la;

import android.os.StrictMode;
import java.util.concurrent.ThreadFactory;

public class a_2 implements ThreadFactory {
    public final int c;
    public final StrictMode.ThreadPolicy d;
    private final String prefix;

    public a_2(String prefix, int priority, StrictMode.ThreadPolicy policy) {
        this.prefix = prefix;
        this.c = priority;
        this.d = policy;
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(new app.dispatch.DispatchRunnable(25, this, r), prefix);
    }
}
