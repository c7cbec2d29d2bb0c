// Stand-in name for kotlin.coroutines.Continuation, for Java callers.
package continuation;

public interface Continuation2<T> extends kotlin.coroutines.Continuation<T> {
}
