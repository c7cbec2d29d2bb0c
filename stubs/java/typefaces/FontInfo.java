// Stand-in for AndroidX Core's FontsContractCompat.FontInfo: a font file's uri and the provider's result code.
package typefaces;

import android.net.Uri;

public class FontInfo {
    public final Uri uri;
    public final int resultCode;

    public FontInfo(Uri uri, int resultCode) {
        this.uri = uri;
        this.resultCode = resultCode;
    }
}
