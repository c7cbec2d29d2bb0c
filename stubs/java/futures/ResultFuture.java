// Stand-in for a cancellable result future (ListenableFuture's cancel).
package futures;

public interface ResultFuture {
    boolean cancel(boolean mayInterruptIfRunning);
}
