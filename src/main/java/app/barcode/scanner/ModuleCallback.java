/*
 * Callback for a module availability check: the flag, or the failure.
 */
package app.barcode.scanner;

public interface ModuleCallback {
    void onResult(boolean result);
    void onError(Exception ex);
}
