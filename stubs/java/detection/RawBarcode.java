// Stand-in for ML Kit's BarcodeSource as Barcode reads it: bounds and corner points.
package detection;

import android.graphics.Point;
import android.graphics.Rect;

public interface RawBarcode {
    Rect getBounds();

    Point[] getCornerPoints();
}
