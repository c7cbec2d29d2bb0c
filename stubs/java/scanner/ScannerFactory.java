// Stand-in for ML Kit's BarcodeScanning.getClient.
package scanner;

import com.google.mlkit.vision.barcode.internal.zzh;
import options.ScannerOptions;

public final class ScannerFactory {
    private ScannerFactory() {}

    public static zzh create(ScannerOptions options) {
        return new zzh(options);
    }
}
