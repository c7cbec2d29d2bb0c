/*
 * Adapts an availability task to ModuleCallback, passing on the availability flag on success and
 * the exception on failure, so callers never handle the task types.
 */
package app.barcode.scanner;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import moduleinstall.AvailabilityResponse;

public final class ModuleStatusListener implements OnSuccessListener, OnFailureListener {
    public final ModuleCallback callback;

    public ModuleStatusListener(ModuleCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(Exception exception) {
        this.callback.onError(exception);
    }

    @Override
    public final void onSuccess(Object result) {
        // Throws ClassCastException if the task yields any other type.
        AvailabilityResponse response = (AvailabilityResponse) result;
        this.callback.onResult(response.available);
    }
}
