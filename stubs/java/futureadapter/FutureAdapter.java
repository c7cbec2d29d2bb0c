// Stand-in for AndroidX concurrent's CallbackToFutureAdapter.getFuture.
package futureadapter;

import com.google.common.util.concurrent.ListenableFuture;
import futures.ResolvableFuture;
import futures.Resolver;
import futures.ResolverCallback;

public final class FutureAdapter {
    public static ListenableFuture<Object> getFuture(ResolverCallback callback) {
        ResolvableFuture future = new ResolvableFuture();
        Resolver resolver = new Resolver(future);
        try {
            // The returned tag is dropped; AndroidX keeps it for toString.
            callback.attach(resolver);
        } catch (Exception e) {
            resolver.setException(e);
        }
        return future;
    }
}
