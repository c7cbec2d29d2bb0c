// Stand-in for the capawesome ML Kit barcode-scanning plugin: the Capacitor plugin that owns the scanner
// implementation (app.barcode.scanner.BarcodeScannerHandler) and its events.
package io.capawesome.capacitorjs.plugins.mlkit.barcodescanning;

import com.getcapacitor.Plugin;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin(name = "BarcodeScanner")
public class BarcodeScannerPlugin extends Plugin {
    public app.barcode.scanner.BarcodeScannerHandler implementation;

    /** stopScan's UI-thread part: stops scanning, then resolves the call. */
    public static void stopScanAndResolve(BarcodeScannerPlugin plugin, com.getcapacitor.PluginCall call) {
        plugin.implementation.stopScan();
        call.resolve();
    }
}
