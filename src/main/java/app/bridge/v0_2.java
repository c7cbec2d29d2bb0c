package app.bridge;

import android.graphics.Point;
import android.graphics.Rect;

import detection.RawBarcode;

/**
 * One detected barcode as ML Kit's Barcode reads it: bounds (r), corners (L), raw and display
 * values (I, s), raw bytes (K), format, value type (v) and one value per type.
 */
public interface v0_2 extends RawBarcode {
    Rect r();

    Point[] L();

    String I();

    String s();

    byte[] K();

    int getFormat();

    int v();

    qb.d_2 h();

    qb.f_2 k();

    m5.p_2 y();

    m5.p_2 getUrl();

    com.google.android.gms.common.api.internal.f1_2 R();

    qb.e_2 M();

    c3_2 t();

    c3_2 C();

    qb.c_2 n();

    @Override
    default Rect getBounds() {
        return r();
    }

    @Override
    default Point[] getCornerPoints() {
        return L();
    }
}
