// Stand-in for ML Kit's BarcodeScannerOptions: the mask of barcode formats to look for (0 = all).
package options;

public class ScannerOptions {
    public final int formatMask;

    public ScannerOptions(int formatMask) {
        this.formatMask = formatMask;
    }
}
