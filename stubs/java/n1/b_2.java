// Stand-in for AndroidX Core's ResourcesCompat.FontCallback: onFontRetrieved (h).
package n1;

import android.graphics.Typeface;

public abstract class b_2 {
    public abstract void h(Typeface typeface);
}
