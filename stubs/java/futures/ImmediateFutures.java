// Stand-in for CameraX's Futures.immediateFuture.
package futures;

import concurrent.CancellableFuture;

public final class ImmediateFutures {
    public static final CancellableFuture NULL_RESULT = done(null);

    private ImmediateFutures() {
    }

    private static CancellableFuture done(Object value) {
        ResolvableFuture future = new ResolvableFuture();
        future.set(value);
        return future;
    }
}
