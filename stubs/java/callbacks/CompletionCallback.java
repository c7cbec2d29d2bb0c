// Stand-in for Guava's FutureCallback (non-generic).
package callbacks;

public interface CompletionCallback {
    void onSuccess(Object result);

    void onFailure(Throwable t);
}
