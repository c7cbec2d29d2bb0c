// Stand-in for AndroidX concurrent's ResolvableFuture: completed once by set, setException or cancel.
package futures;

import com.google.common.util.concurrent.ListenableFuture;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ResolvableFuture implements ListenableFuture<Object> {
    private boolean done;
    private boolean cancelled;
    private Object value;
    private Throwable error;
    private final List<Runnable> listeners = new ArrayList<>();

    public boolean set(Object result) {
        return complete(result, null, false);
    }

    public boolean setException(Throwable t) {
        // A null throwable here completes with a null value; AndroidX throws NullPointerException.
        return complete(null, t, false);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return complete(null, null, true);
    }

    private boolean complete(Object result, Throwable t, boolean cancel) {
        List<Runnable> waiting;
        synchronized (this) {
            if (done) {
                return false;
            }
            done = true;
            cancelled = cancel;
            value = result;
            error = t;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
            notifyAll();
        }
        for (Runnable listener : waiting) {
            // An executor exception here escapes and skips later listeners; AndroidX logs it and
            // goes on.
            listener.run();
        }
        return true;
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        Runnable run = () -> executor.execute(listener);
        synchronized (this) {
            if (!done) {
                listeners.add(run);
                return;
            }
        }
        run.run();
    }

    @Override
    public synchronized boolean isCancelled() {
        return cancelled;
    }

    @Override
    public synchronized boolean isDone() {
        return done;
    }

    @Override
    public synchronized Object get() throws InterruptedException, ExecutionException {
        while (!done) {
            wait();
        }
        return result();
    }

    @Override
    public synchronized Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        long end = System.nanoTime() + unit.toNanos(timeout);
        while (!done) {
            long left = end - System.nanoTime();
            if (left <= 0) {
                throw new TimeoutException();
            }
            TimeUnit.NANOSECONDS.timedWait(this, left);
        }
        return result();
    }

    private Object result() throws ExecutionException {
        if (cancelled) {
            throw new CancellationException();
        }
        if (error != null) {
            throw new ExecutionException(error);
        }
        return value;
    }
}
