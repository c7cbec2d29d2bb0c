package app.callbacks;

import android.graphics.Point;

import app.barcode.model.BarcodeWrapper;
import app.bridge.v0_2;

import com.getcapacitor.JSArray;
import com.getcapacitor.JSObject;

/**
 * One barcode as the scanner plugin answers it: bytes, corner points, display and raw values,
 * format and value type. With both sizes given, corner points are scaled from the image to the
 * screen.
 */
public final class BarcodeJson {
    private BarcodeJson() {}

    public static JSObject toJson(BarcodeWrapper barcode, Point imageSize, Point screenSize) {
        v0_2 source = (v0_2) barcode.rawBarcode;
        JSObject result = new JSObject();
        byte[] raw = source.K();
        if (raw != null) {
            JSArray bytes = new JSArray();
            for (byte b : raw) {
                bytes.put(b & 0xFF);
            }
            result.put("bytes", bytes);
        }
        if (barcode.cornerPoints != null) {
            double scaleX = imageSize == null || screenSize == null ? 1 : (double) screenSize.x / imageSize.x;
            double scaleY = imageSize == null || screenSize == null ? 1 : (double) screenSize.y / imageSize.y;
            JSArray corners = new JSArray();
            for (Point point : barcode.cornerPoints) {
                JSArray pair = new JSArray();
                pair.put((int) Math.round(point.x * scaleX));
                pair.put((int) Math.round(point.y * scaleY));
                corners.put(pair);
            }
            result.put("cornerPoints", corners);
        }
        result.put("displayValue", source.s());
        result.put("format", source.getFormat());
        result.put("rawValue", source.I());
        result.put("valueType", source.v());
        return result;
    }
}
