/*
 * Wraps a detected barcode and keeps the corner points it reports at construction; the barcode
 * must be non-null, because both calls in the constructor dereference it.
 */
package app.barcode.model;

import android.graphics.Point;

import detection.RawBarcode;

public final class BarcodeWrapper {
    public final RawBarcode rawBarcode;
    public final Point[] cornerPoints;

    public BarcodeWrapper(RawBarcode rawBarcode) {
        this.rawBarcode = rawBarcode;
        rawBarcode.getBounds();
        this.cornerPoints = rawBarcode.getCornerPoints();
    }
}
