// Stand-in for CameraX's Futures.transform and nonCancellationPropagating.
package futures;

import com.google.common.util.concurrent.ListenableFuture;
import functions.IndexedFunction;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public final class FutureChains {
    private FutureChains() {
    }

    /** The input's result mapped by function; failures and cancellation pass through. */
    public static ListenableFuture<Object> transform(ListenableFuture<Object> input, IndexedFunction function, Executor executor) {
        ResolvableFuture output = new ResolvableFuture() {
            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                boolean cancelled = super.cancel(mayInterruptIfRunning);
                input.cancel(mayInterruptIfRunning);
                return cancelled;
            }
        };
        input.addListener(() -> follow(input, output, function), executor);
        return output;
    }

    /** Mirrors input; cancelling the result leaves input running. */
    public static ListenableFuture<Object> guard(ListenableFuture<Object> input) {
        ResolvableFuture output = new ResolvableFuture();
        input.addListener(() -> follow(input, output, null), Runnable::run);
        return output;
    }

    private static void follow(ListenableFuture<Object> input, ResolvableFuture output, IndexedFunction function) {
        try {
            Object value = input.get();
            output.set(function == null ? value : function.apply(value));
        } catch (ExecutionException e) {
            output.setException(e.getCause());
        } catch (Throwable t) {
            if (input.isCancelled()) {
                output.cancel(false);
            } else {
                output.setException(t);
            }
        }
    }
    /** Futures.propagate: completes the completer with the future's outcome. */
    public static void propagate(ListenableFuture<Object> input, concurrent.Completer completer) {
        // Unlike CameraX, cancelling the completer's future here does not cancel the input.
        input.addListener(() -> {
            try {
                completer.set(input.get());
            } catch (ExecutionException e) {
                completer.setException(e.getCause());
            } catch (Exception e) {
                completer.setCancelled();
            }
        }, Runnable::run);
    }
}
