// Stand-in for AndroidX concurrent's CallbackToFutureAdapter.getFuture.
package futureadapter;

import concurrent.CancellableFuture;
import futures.ResolvableFuture;
import futures.Resolver;
import futures.ResolverCallback;

public final class FutureAdapter {
    public static CancellableFuture getFuture(ResolverCallback callback) {
        ResolvableFuture future = new ResolvableFuture();
        Resolver resolver = new Resolver(future);
        try {
            callback.attach(resolver);
        } catch (Exception e) {
            resolver.setException(e);
        }
        return future;
    }
}
