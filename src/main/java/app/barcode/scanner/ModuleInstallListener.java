/*
 * Settles the plugin call for a module install request. Failures are logged and rejected with
 * their message. On success the response's result code decides: 0 rejects with an
 * already-installed message, and any other code resolves with no data.
 */
package app.barcode.scanner;

import calls.PendingCall;

import com.getcapacitor.PluginCall;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import com.getcapacitor.Logger;

import moduleinstall.InstallResponse;

public final class ModuleInstallListener implements OnSuccessListener, OnFailureListener {
    public final PendingCall call;

    public ModuleInstallListener(PendingCall call) {
        this.call = call;
    }

    @Override
    public final void onFailure(Exception exception) {
        Logger.error("BarcodeScanner", exception.getMessage(), exception);
        this.call.pluginCall.reject(exception.getMessage(), null, null, null);
    }

    @Override
    public final void onSuccess(Object result) {
        PluginCall pluginCall = this.call.pluginCall;
        InstallResponse response = (InstallResponse) result;
        // Only 0 rejects; every other code resolves the same way, so the caller cannot tell them
        // apart.
        if (0 == response.resultCode) {
            Throwable exception = new Exception("The Google Barcode Scanner Module is already installed.");
            Logger.error("BarcodeScanner", exception.getMessage(), exception);
            pluginCall.reject(exception.getMessage(), null, null, null);
        } else {
            pluginCall.resolve();
        }
    }
}
