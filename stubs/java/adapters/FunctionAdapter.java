// Stand-in for an R8 adapter turning a Kotlin function reference into a Function0.
package adapters;

import kotlin.jvm.functions.Function0;

public final class FunctionAdapter implements Function0<Object> {
    private final androidx.activity.w_2 reference;
    private final int kind;

    public FunctionAdapter(androidx.activity.w_2 reference, int kind) {
        this.reference = reference;
        this.kind = kind;
    }

    /** Kind 1: the wrapped reference's result (the paywall asset warmer, or null). */
    @Override
    public Object invoke() {
        return reference.invoke();
    }
}
