// Stand-in for AndroidX concurrent's CallbackToFutureAdapter.Resolver: attaches the completer to the work.
package futures;

public interface ResolverCallback {
    Object attach(Resolver resolver) throws Exception;
}
