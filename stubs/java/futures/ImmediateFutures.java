// Stand-in for CameraX's Futures.immediateFuture.
package futures;

import com.google.common.util.concurrent.ListenableFuture;

public final class ImmediateFutures {
    public static final ListenableFuture<Object> NULL_RESULT = done(null);

    private ImmediateFutures() {
    }

    private static ListenableFuture<Object> done(Object value) {
        ResolvableFuture future = new ResolvableFuture();
        future.set(value);
        return future;
    }
}
