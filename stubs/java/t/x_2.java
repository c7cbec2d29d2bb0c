// Stand-in for ML Kit's code-scanner outcome logger: logs the scan's status measured from its launch.
package t;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import java.util.concurrent.CancellationException;

public class x_2 implements OnCompleteListener<Object> {
    public final ub.b_2 scanner;
    public final long elapsedRealtime;
    public final long currentTimeMillis;

    public x_2(ub.b_2 scanner, long elapsedRealtime, long currentTimeMillis) {
        this.scanner = scanner;
        this.elapsedRealtime = elapsedRealtime;
        this.currentTimeMillis = currentTimeMillis;
    }

    @Override
    public void onComplete(Task<Object> task) {
        Exception error = task.getException();
        int status = error == null ? 0 : error instanceof CancellationException ? 201
                : error instanceof ib.a_2 ? ((ib.a_2) error).code : 13;
        scanner.b(status, elapsedRealtime, currentTimeMillis);
    }
}
