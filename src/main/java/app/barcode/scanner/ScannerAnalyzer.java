/*
 * Only carries a handler reference into the install request built in startScan.
 */
package app.barcode.scanner;

public final class ScannerAnalyzer {
    public final BarcodeScannerHandler scanner;

    public ScannerAnalyzer(BarcodeScannerHandler scanner) {
        this.scanner = scanner;
    }
}
