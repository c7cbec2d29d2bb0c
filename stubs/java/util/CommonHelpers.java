// Stand-in for R8-merged outline helpers (Kotlin's lazy, Material's colour lookup).
package util;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class CommonHelpers {
    /** A thread-safe lazy value computed once by the initializer. */
    @SuppressWarnings("unchecked")
    public static Lazy<Object> lazyOf(Function0<?> initializer) {
        return LazyKt.lazy((Function0<Object>) initializer);
    }
}
