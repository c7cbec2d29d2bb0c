/*
 * Checks several small app types in one Robolectric class running a plain Application. A
 * Parcelable holder is written to a Parcel and read back through its CREATOR, and the expression
 * value classes are compared for equality, hashing and toString. A lowercase mapper runs under a
 * Turkish default locale, and a ButtonBackgroundHelper builds a MaterialButton background and then
 * moves its insets while the drawable tree and padding are inspected.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.content.res.ColorStateList;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Parcel;

import org.robolectric.RuntimeEnvironment;

import app.expression.value.DoubleValue;
import app.expression.value.IntValue;
import app.expression.value.ObjectListValue;
import app.expression.value.BoolValue;
import app.parcel.IntMapParcelable;
import app.parcel.MapHolderParcelable;
import app.parcel.NamedIntEntry;
import app.text.LowercaseMapper;
import app.ui.button.ButtonBackgroundHelper;

import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import shape.ShapeModel;
import shape.ShapedDrawable;
import values.NamedValue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GlueTest {
    @Test
    public void parcelablesWriteTheirFieldsAndReadBack() {
        // Entries map names to indexes; 9 is the index of "high", used below for the reverse
        // lookup.
        IntMapParcelable map = new IntMapParcelable(1, new ArrayList<>(Arrays.asList(new NamedIntEntry("low", 1), new NamedIntEntry("high", 9))));
        Parcel parcel = Parcel.obtain();
        new MapHolderParcelable(map).writeToParcel(parcel, 0);
        // Rewinds to the start so the CREATOR reads what writeToParcel just wrote; otherwise
        // reading would begin at the end of the data.
        parcel.setDataPosition(0);
        MapHolderParcelable read = MapHolderParcelable.CREATOR.createFromParcel(parcel);
        assertEquals(1, read.version);
        assertEquals(map.nameToIndex, read.map.nameToIndex);
        // The reverse map from index to name must be rebuilt after reading, not just the
        // name-to-index map.
        assertEquals("high", read.map.indexToName.get(9));
        // Hands the Parcel back to the system pool once the test is done with it.
        parcel.recycle();
    }

    @Test
    public void expressionValuesCompareByValue() {
        // NaN equals NaN and 0.0 differs from -0.0, as Double.equals compares them, unlike the ==
        // operator.
        assertEquals(new DoubleValue(Double.NaN), new DoubleValue(Double.NaN));
        assertNotEquals(new DoubleValue(0.0), new DoubleValue(-0.0));
        // A value past int range must still hash the same for two equal instances.
        assertEquals(new IntValue(1L << 40).hashCode(), new IntValue(1L << 40).hashCode());
        // An int and a double of the same number are not equal values.
        assertNotEquals(new IntValue(1), new DoubleValue(1));
        assertEquals(new ObjectListValue(new ArrayList<>(Arrays.asList("a", 1))), new ObjectListValue(new ArrayList<>(Arrays.asList("a", 1))));
        assertEquals("BoolValue(value=true)", new BoolValue(true).toString());
    }

    @Test
    public void lowercaseMapperIgnoresTheDeviceLocale() {
        Locale previous = Locale.getDefault();
        // Under Turkish rules a locale-sensitive toLowerCase turns "I" into dotless "ı", so
        // getting "title_item" shows the mapper ignores the default locale.
        Locale.setDefault(new Locale("tr"));
        try {
            assertEquals("title_item", LowercaseMapper.LOWERCASE_ROOT_A.invoke(new NamedValue("TITLE_ITEM")));
        } finally {
            // Restored in finally so later tests keep the original default even when the assertion
            // fails.
            Locale.setDefault(previous);
        }
    }

    @Test
    public void buttonBackgroundIsARippleOverAnInsetLayerListAndPaddingFollowsInsets() {
        MaterialButton button = new MaterialButton(RuntimeEnvironment.getApplication());
        ButtonBackgroundHelper helper = new ButtonBackgroundHelper(button, new ShapeModel(8f));
        helper.tintList = ColorStateList.valueOf(0xFF3366CC);
        helper.tintAlpha = 128;
        helper.insetTop = 4;
        helper.insetBottom = 4;
        helper.updateBackground();
        // Padding is 10 top and bottom here, against insets of 4 each.
        button.setPaddingRelative(4, 10, 4, 10);

        // The background is expected as a ripple whose first layer is an InsetDrawable wrapping a
        // two-layer LayerDrawable.
        RippleDrawable ripple = (RippleDrawable) button.getBackground();
        InsetDrawable inset = (InsetDrawable) ripple.getDrawable(0);
        LayerDrawable layers = (LayerDrawable) inset.getDrawable();
        assertEquals(2, layers.getNumberOfLayers());
        ShapedDrawable fill = helper.getBackgroundLayer(false);
        // The top layer, index 1, is the very object getBackgroundLayer(false) returns, carrying
        // the tint list and alpha set above.
        assertSame(layers.getDrawable(1), fill);
        assertSame(helper.tintList, fill.tintList);
        assertEquals(128, fill.tintAlpha);

        helper.updatePadding(6, 2);
        // Padding moves with the inset change: top inset 4 to 6 adds 2 (10 to 12), bottom inset 4
        // to 2 removes 2 (10 to 8).
        assertEquals(12, button.getPaddingTop());
        assertEquals(8, button.getPaddingBottom());
        // The background is rebuilt rather than changed in place, so the earlier ripple is no
        // longer the button's.
        assertNotSame(ripple, button.getBackground());
    }
}
