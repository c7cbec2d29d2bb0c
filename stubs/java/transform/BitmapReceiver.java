// Stand-in for Media3's bitmap-loaded callback.
package transform;

import android.graphics.Bitmap;

public interface BitmapReceiver {
    void onBitmap(Bitmap bitmap);
}
