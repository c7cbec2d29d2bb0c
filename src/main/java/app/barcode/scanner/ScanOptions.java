package app.barcode.scanner;

import android.util.Size;

public final class ScanOptions {
    /**
     * Defaults to no formats, which toScannerOptions turns into a zero mask.
     */
    public int[] formats = new int[0];
    public Size resolution;
    public Integer scanLimit;
    public boolean zoomEnabled = false;
    /** CameraX lens facing: 1 is the back camera, 0 the front; -1 is rejected when the scan starts. */
    public int lensFacing = 1;
}
