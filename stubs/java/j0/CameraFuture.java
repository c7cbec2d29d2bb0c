// Stand-in for the ProcessCameraProvider.getInstance future: a value set once, get() waits for it.
package j0;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

public class CameraFuture {
    private final CountDownLatch done = new CountDownLatch(1);
    private Object value;
    private Throwable error;

    /**
     * A later set or setException overwrites the result here, whereas Guava's SettableFuture keeps
     * the first.
     */
    public void set(Object value) {
        this.value = value;
        done.countDown();
    }

    public void setException(Throwable error) {
        this.error = error;
        done.countDown();
    }

    public Object get() throws InterruptedException, ExecutionException {
        done.await();
        if (error != null) throw new ExecutionException(error);
        return value;
    }
}
