// Stand-in for the Kotlin compiler's suspend-lambda base (kotlin.coroutines.jvm.internal.SuspendLambda),
// with create typed on Continuation2 for Java subclasses.
package coroutine;

import continuation.Continuation2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public abstract class SuspendLambdaBase extends kotlin.coroutines.jvm.internal.SuspendLambda implements Continuation2<Object> {
    protected SuspendLambdaBase(int arity, Continuation2 completion) {
        super(arity, completion);
    }

    public abstract Continuation2 create(Object value, Continuation2 completion);

    /** A completion from the coroutine machinery is wrapped so that create sees a Continuation2. */
    @Override
    public Continuation create(Object value, Continuation completion) {
        return create(value, completion instanceof Continuation2 ? (Continuation2) completion : new Continuation2<Object>() {
            @Override
            public CoroutineContext getContext() {
                return completion.getContext();
            }

            @Override
            public void resumeWith(Object result) {
                completion.resumeWith(result);
            }
        });
    }

    @Override
    public abstract Object invokeSuspend(Object result);
}
