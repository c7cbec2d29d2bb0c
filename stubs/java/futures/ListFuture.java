// Stand-in for CameraX's ListFuture: completes with the list of all results; with allMustSucceed false a failed
// or cancelled input gives null in its place. Cancelling it cancels the inputs.
package futures;

import com.google.common.util.concurrent.ListenableFuture;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

public final class ListFuture extends ResolvableFuture {
    private final List<ListenableFuture<Object>> futures;

    public ListFuture(List<ListenableFuture<Object>> futures, boolean allMustSucceed, Executor executor) {
        this.futures = futures;
        Object[] values = new Object[futures.size()];
        AtomicInteger remaining = new AtomicInteger(futures.size());
        if (futures.isEmpty()) {
            set(new ArrayList<>());
        }
        for (int i = 0; i < futures.size(); i++) {
            ListenableFuture<Object> future = futures.get(i);
            int index = i;
            future.addListener(() -> {
                try {
                    values[index] = future.get();
                } catch (Exception e) {
                    if (allMustSucceed) {
                        // Here a cancelled input fails this future with its CancellationException;
                        // CameraX instead cancels this future.
                        setException(e instanceof ExecutionException ? e.getCause() : e);
                        return;
                    }
                }
                if (remaining.decrementAndGet() == 0) {
                    set(new ArrayList<>(Arrays.asList(values)));
                }
            }, executor);
        }
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        boolean cancelled = super.cancel(mayInterruptIfRunning);
        for (ListenableFuture<Object> future : futures) {
            future.cancel(mayInterruptIfRunning);
        }
        return cancelled;
    }
}
