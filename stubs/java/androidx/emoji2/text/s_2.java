// Stand-in for AndroidX emoji2's FontRequestMetadataLoader: the context, lock, callback, and the font the provider found.
package androidx.emoji2.text;

import android.content.Context;

import typefaces.FontInfo;

public class s_2 {
    public final Context a;
    public final Object d = new Object();
    public MetadataCallback h;
    private final FontInfo font;

    /** The font is what the font provider answered for the request. */
    public s_2(Context context, FontInfo font, MetadataCallback callback) {
        this.a = context;
        this.font = font;
        this.h = callback;
    }

    /** retrieveFontInfo. */
    public FontInfo c() {
        return font;
    }

    /** cleanUp: drops the callback. */
    public void b() {
        synchronized (d) {
            h = null;
        }
    }
}
