// Stand-in for R8-merged outline helpers (Kotlin's lazy, Material's colour lookup).
package util;

import android.util.TypedValue;
import android.view.View;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class CommonHelpers {
    /** A thread-safe lazy value computed once by the initializer. */
    @SuppressWarnings("unchecked")
    public static Lazy<Object> lazyOf(Function0<?> initializer) {
        return LazyKt.lazy((Function0<Object>) initializer);
    }

    /** Material's MaterialColors.getColor: the theme colour of the attribute; an unset attribute throws. */
    public static int resolveColor(View view, int attr) {
        TypedValue value = new TypedValue();
        if (!view.getContext().getTheme().resolveAttribute(attr, value, true)) {
            throw new IllegalArgumentException(view.getClass().getCanonicalName() + " requires a value for the "
                    + view.getResources().getResourceName(attr) + " attribute to be set in your app theme.");
        }
        return value.resourceId != 0 ? view.getContext().getColor(value.resourceId) : value.data;
    }
}
