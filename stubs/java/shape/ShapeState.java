// Stand-in for Material's MaterialShapeDrawableState: the stroke settings a shape drawable paints with.
package shape;

import android.content.res.ColorStateList;

public class ShapeState {
    public float strokeWidth;
    public ColorStateList strokeColor;
}
