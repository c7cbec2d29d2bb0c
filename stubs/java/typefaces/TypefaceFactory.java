// Stand-in for AndroidX Core's TypefaceCompat: builds a typeface from provider font files.
package typefaces;

import android.content.Context;
import android.graphics.Typeface;
import android.os.ParcelFileDescriptor;

public final class TypefaceFactory {
    public static final Impl impl = new Impl();

    public static class Impl {
        /** The typeface of the first font file that opens, or null. */
        public Typeface createFromFontInfo(Context context, FontInfo[] fonts, int style) {
            for (FontInfo font : fonts) {
                try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(font.uri, "r")) {
                    if (pfd != null) return new Typeface.Builder(pfd.getFileDescriptor()).build();
                } catch (Exception ignored) {
                }
            }
            return null;
        }
    }
}
