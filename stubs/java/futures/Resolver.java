// Stand-in for AndroidX concurrent's CallbackToFutureAdapter.Completer as handed to a resolver callback.
package futures;

public class Resolver extends concurrent.Completer {
    public Resolver(ResolvableFuture future) {
        super(future);
    }
}
