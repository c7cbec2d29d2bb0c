// Stand-in for ML Kit's InputImage: a bitmap or a camera frame with its size and rotation.
package input;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Image;
import android.net.Uri;
import java.io.IOException;
import java.io.InputStream;

public class ScanImage {
    public final Bitmap bitmap;
    public final Image image;
    public final int width;
    public final int height;
    public final int rotation;

    public ScanImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.image = null;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        this.rotation = 0;
    }

    public ScanImage(Image image, int width, int height, int rotation) {
        validateRotation(rotation);
        this.bitmap = null;
        this.image = image;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    /** Reads the image behind a content, file or resource URI; a missing or undecodable image throws IOException. */
    public static ScanImage fromUri(Context context, Uri uri) throws IOException {
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) throw new IOException("No stream for " + uri);
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) throw new IOException("Cannot decode " + uri);
        return new ScanImage(bitmap);
    }

    public static void validateRotation(int rotation) {
        if (rotation != 0 && rotation != 90 && rotation != 180 && rotation != 270) {
            throw new IllegalArgumentException("Invalid rotation. Only 0, 90, 180, 270 are supported currently.");
        }
    }
}
