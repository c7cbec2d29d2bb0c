// Stand-in for a resolvable future (AndroidX concurrent AbstractResolvableFuture), non-generic here.
package a1;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

/**
 * Unlike the AndroidX future, there is no cancel, listener or timed get here.
 */
public abstract class h_2 {
    private final CountDownLatch done = new CountDownLatch(1);
    private Object value;
    private Throwable failure;

    /** set. */
    public synchronized boolean j(Object v) {
        if (done.getCount() == 0) {
            return false;
        }
        value = v;
        done.countDown();
        return true;
    }

    /** setException. */
    public synchronized boolean k(Throwable t) {
        if (done.getCount() == 0) {
            return false;
        }
        failure = t;
        done.countDown();
        return true;
    }

    public Object get() throws InterruptedException, ExecutionException {
        done.await();
        if (failure != null) {
            throw new ExecutionException(failure);
        }
        return value;
    }
}
