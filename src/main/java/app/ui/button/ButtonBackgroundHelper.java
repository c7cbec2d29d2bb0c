/*
 * Builds and updates a MaterialButton's background as a RippleDrawable. Its content is an
 * InsetDrawable around a two-layer LayerDrawable, with a surface stroke layer below a tinted fill,
 * and a white ShapedDrawable serves as the ripple mask. updateBackground rebuilds the whole tree
 * from the fields, while updateShapes and updateTint push new shape or stroke values into the
 * existing layers, which they reach through getBackgroundLayer. Those two do nothing until a
 * background has been built. updatePadding shifts padding by the change in top and bottom insets,
 * so the content keeps its place relative to the background.
 */
package app.ui.button;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import com.google.android.material.button.MaterialButton;
import com.belratra.mobile.dev.R;

import dispatch.TaskWrapper;

import ripple.RippleColors;

import shape.ShapeAppearance;
import shape.ShapeHolder;
import shape.ShapeModel;
import shape.ShapeState;
import shape.ShapedDrawable;

import stroke.StrokeModel;

import util.CommonHelpers;

public final class ButtonBackgroundHelper {
    public boolean strokeEnabled = false;
    public boolean toggled;
    public boolean animatedEnabled = true;
    public final MaterialButton button;
    /**
     * Every drawable is constructed from this shape; updateShapes always gives it to the ripple
     * mask, but to the two content layers only when shapeAppearance is null.
     */
    public ShapeModel shapeModel;
    public ShapeAppearance shapeAppearance;
    public StrokeModel strokeModel;
    public ColorStateList strokeColor;
    public int strokeWidth;
    public PorterDuff.Mode tintMode;
    public ColorStateList tintList;
    /**
     * Applied only to the main fill, after each rebuild.
     */
    public int tintAlpha;
    public ColorStateList rippleColor;
    public int cornerRadius;
    /**
     * Read by updateBackground and updateTint to color the surface layer's stroke from the theme's
     * colorSurface attribute.
     */
    public boolean useSurfaceColor = false;
    /**
     * These four insets surround both content layers through the InsetDrawable; updatePadding
     * keeps the top and bottom ones in step with the button's padding.
     */
    public int insetLeft;
    public int insetTop;
    public int insetRight;
    public int insetBottom;
    public TaskWrapper shadowSettings;
    /**
     * While false, updatePadding rebuilds the whole background so new insets take effect; when
     * true, new insets are only stored and the existing InsetDrawable keeps its old ones.
     */
    public boolean backgroundReady = false;
    /**
     * Root of the background. It stays null until updateBackground first runs, and until then
     * getBackgroundLayer returns null and the update methods do nothing.
     */
    public RippleDrawable rippleDrawable;
    /**
     * Replaced by a new drawable on every rebuild.
     */
    public ShapedDrawable rippleMask;

    public ButtonBackgroundHelper(MaterialButton button, ShapeModel shapeModel) {
        this.button = button;
        this.shapeModel = shapeModel;
    }

    // Layer 1 of the inner layer list is the main background, layer 0 the surface stroke.
    public final ShapedDrawable getBackgroundLayer(boolean surfaceLayer) {
        // The casts assume the tree built by updateBackground: ripple layer 0 is an InsetDrawable
        // wrapping a LayerDrawable of ShapedDrawables.
        return rippleDrawable != null && rippleDrawable.getNumberOfLayers() > 0
                ? (ShapedDrawable)
                        ((LayerDrawable)
                                        ((InsetDrawable) rippleDrawable.getDrawable(0)).getDrawable())
                                .getDrawable(!surfaceLayer ? 1 : 0)
                : null;
    }

    public final void updatePadding(int top, int bottom) {
        int start = button.getPaddingStart();
        int paddingTop = button.getPaddingTop();
        int end = button.getPaddingEnd();
        int paddingBottom = button.getPaddingBottom();
        // The old insets are saved before being overwritten, because the padding change is the
        // difference between new and old; with insetTop going from 6 to 10 and padding top 12,
        // padding top becomes 16.
        int oldInsetTop = insetTop;
        int oldInsetBottom = insetBottom;
        insetBottom = bottom;
        insetTop = top;
        if (!backgroundReady) {
            updateBackground();
        }
        button.setPaddingRelative(start, paddingTop + top - oldInsetTop, end, paddingBottom + bottom - oldInsetBottom);
    }

    /**
     * Replaces the whole background. It builds a tinted main fill, a transparent-fill stroke layer
     * and an opaque white mask, then reapplies tintAlpha and the button state.
     */
    public final void updateBackground() {
        // The fill and the other two drawables are built the same way: shapeModel first, then
        // shapeAppearance and strokeModel override it when set.
        ShapedDrawable fill = new ShapedDrawable(shapeModel);
        if (shapeAppearance != null) {
            fill.setShapeAppearance(shapeAppearance);
        }
        if (strokeModel != null) {
            fill.setStrokeModel(strokeModel);
        }
        if (shadowSettings != null) {
            fill.shadowSettings = shadowSettings;
        }
        fill.initWithContext(button.getContext());
        fill.setTintList(tintList);
        if (tintMode != null) {
            fill.setTintMode(tintMode);
        }
        // strokeWidth is written straight into the shared state, so invalidateSelf is needed to
        // redraw, while a new stroke color goes through onStateChange only when the reference
        // differs, compared by identity.
        ShapeState state = fill.drawableState;
        state.strokeWidth = strokeWidth;
        fill.invalidateSelf();
        if (state.strokeColor != strokeColor) {
            state.strokeColor = strokeColor;
            fill.onStateChange(fill.getState());
        }
        ShapedDrawable surfaceStroke = new ShapedDrawable(shapeModel);
        if (shapeAppearance != null) {
            surfaceStroke.setShapeAppearance(shapeAppearance);
        }
        if (strokeModel != null) {
            surfaceStroke.setStrokeModel(strokeModel);
        }
        // A transparent fill means this layer can only ever show its stroke.
        surfaceStroke.setTint(Color.TRANSPARENT);
        // Without useSurfaceColor the stroke color is fully transparent, so this layer shows
        // nothing.
        int strokeColorInt =
                useSurfaceColor
                        ? CommonHelpers.resolveColor(button, R.attr.colorSurface)
                        : Color.TRANSPARENT;
        ShapeState surfaceState = surfaceStroke.drawableState;
        surfaceState.strokeWidth = strokeWidth;
        surfaceStroke.invalidateSelf();
        ColorStateList strokeFillColor = ColorStateList.valueOf(strokeColorInt);
        if (surfaceState.strokeColor != strokeFillColor) {
            surfaceState.strokeColor = strokeFillColor;
            surfaceStroke.onStateChange(surfaceStroke.getState());
        }
        rippleMask = new ShapedDrawable(shapeModel);
        if (shapeAppearance != null) {
            rippleMask.setShapeAppearance(shapeAppearance);
        }
        if (strokeModel != null) {
            rippleMask.setStrokeModel(strokeModel);
        }
        // An opaque white mask limits the ripple to the mask's shape.
        rippleMask.setTint(Color.WHITE);
        ColorStateList sanitizedRippleColor = RippleColors.sanitize(rippleColor);
        // Layer order matters: getBackgroundLayer reads index 0 as the surface stroke and index 1
        // as the fill.
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{surfaceStroke, fill});
        InsetDrawable insetDrawable = new InsetDrawable(layerDrawable, insetLeft, insetTop, insetRight, insetBottom);
        // Built this way, the ripple has two layers, the content at index 0 and the mask at index
        // 1, which is the layout updateShapes expects.
        rippleDrawable = new RippleDrawable(sanitizedRippleColor, insetDrawable, rippleMask);
        button.setInternalBackground(rippleDrawable);
        // The new fill must be given the alpha and the button's current drawable state now, or it
        // would draw state-dependent colors for a default state until the next state change.
        ShapedDrawable backgroundLayer = getBackgroundLayer(false);
        if (backgroundLayer != null) {
            backgroundLayer.setTintAlpha(tintAlpha);
            backgroundLayer.setState(button.getDrawableState());
        }
    }

    /**
     * Updates shapes in place without rebuilding; on the two content layers a non-null
     * shapeAppearance takes precedence over shapeModel.
     */
    public final void updateShapes() {
        ShapeHolder mask;
        ShapedDrawable backgroundLayer = getBackgroundLayer(false);
        if (backgroundLayer != null) {
            if (shapeAppearance != null) {
                backgroundLayer.setShapeAppearance(shapeAppearance);
            } else {
                backgroundLayer.setShapeAppearanceModel(shapeModel);
            }
            if (strokeModel != null) {
                backgroundLayer.setStrokeModel(strokeModel);
            }
        }
        ShapedDrawable surfaceLayer = getBackgroundLayer(true);
        if (surfaceLayer != null) {
            if (shapeAppearance != null) {
                surfaceLayer.setShapeAppearance(shapeAppearance);
            } else {
                surfaceLayer.setShapeAppearanceModel(shapeModel);
            }
            if (strokeModel != null) {
                surfaceLayer.setStrokeModel(strokeModel);
            }
        }
        // The mask is taken as the last layer: index 1 in the two-layer ripple built above, index
        // 2 if the ripple has three layers.
        if (rippleDrawable != null && rippleDrawable.getNumberOfLayers() > 1) {
            mask = rippleDrawable.getNumberOfLayers() > 2 ?
                    (ShapeHolder) this.rippleDrawable.getDrawable(2) :
                    (ShapeHolder) this.rippleDrawable.getDrawable(1);
        } else {
            mask = null;
        }
        if (mask == null) {
            return;
        }
        // The mask always gets shapeModel first, and shapeAppearance and strokeModel are applied
        // on top only when the mask is a ShapedDrawable.
        mask.setShapeAppearanceModel(shapeModel);
        if (!(mask instanceof ShapedDrawable shapedMask)) {
            return;
        }
        if (shapeAppearance != null) {
            shapedMask.setShapeAppearance(shapeAppearance);
        }
        if (strokeModel != null) {
            shapedMask.setStrokeModel(strokeModel);
        }
    }

    /**
     * Reapplies stroke width and stroke colors to the existing layers, using the same identity
     * check as updateBackground; the surface layer is updated only when the fill layer exists.
     */
    public final void updateTint() {
        ShapedDrawable backgroundLayer = getBackgroundLayer(false);
        ShapedDrawable surfaceLayer = getBackgroundLayer(true);
        if (backgroundLayer != null) {
            ShapeState state = backgroundLayer.drawableState;
            state.strokeWidth = strokeWidth;
            backgroundLayer.invalidateSelf();
            if (state.strokeColor != strokeColor) {
                state.strokeColor = strokeColor;
                backgroundLayer.onStateChange(backgroundLayer.getState());
            }
            if (surfaceLayer != null) {
                int strokeColorInt = useSurfaceColor ?
                        CommonHelpers.resolveColor(button, R.attr.colorSurface) :
                        Color.TRANSPARENT;
                ShapeState surfaceState = surfaceLayer.drawableState;
                surfaceState.strokeWidth = strokeWidth;
                surfaceLayer.invalidateSelf();
                ColorStateList surfaceStrokeColor = ColorStateList.valueOf(strokeColorInt);
                if (surfaceState.strokeColor != surfaceStrokeColor) {
                    surfaceState.strokeColor = surfaceStrokeColor;
                    surfaceLayer.onStateChange(surfaceLayer.getState());
                }
            }
        }
    }
}
