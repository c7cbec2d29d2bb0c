// Stand-in for the Kotlin compiler's suspend-lambda base (kotlin.coroutines.jvm.internal.SuspendLambda),
// with create and invokeSuspend left for Java subclasses.
package coroutine;

import kotlin.coroutines.Continuation;

public abstract class SuspendLambdaBase extends kotlin.coroutines.jvm.internal.SuspendLambda {
    protected SuspendLambdaBase(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public abstract Continuation create(Object value, Continuation completion);

    @Override
    public abstract Object invokeSuspend(Object result);
}
