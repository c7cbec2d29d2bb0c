// Stand-in for AndroidX concurrent's CallbackToFutureAdapter.Completer (non-generic): completes its future.
package concurrent;

import futures.ResolvableFuture;

/**
 * A dropped completer never fails its future, unlike AndroidX's.
 */
public class Completer {
    private final ResolvableFuture future;

    public Completer(ResolvableFuture future) {
        this.future = future;
    }

    public boolean set(Object value) {
        return future.set(value);
    }

    public boolean setException(Throwable t) {
        return future.setException(t);
    }

    public boolean setCancelled() {
        return future.cancel(true);
    }
}
