// Stand-in for Guava's ListenableFuture (non-generic): a future that runs listeners when it completes.
package concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface CancellableFuture extends Future<Object>, futures.ResultFuture {
    void addListener(Runnable listener, Executor executor);
}
