// Stand-in for Material's RippleUtils.sanitizeRippleDrawableColor: never null.
package ripple;

import android.content.res.ColorStateList;

public final class RippleColors {
    private RippleColors() {}

    public static ColorStateList sanitize(ColorStateList color) {
        return color != null ? color : ColorStateList.valueOf(0);
    }
}
