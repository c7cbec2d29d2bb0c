// Stand-in for AndroidX Activity's OnBackPressedDispatcher.Api33Impl: registers a callback with the system.
package a2;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public final class BackInvokedApi {
    private BackInvokedApi() {}

    /**
     * Fixed overlay priority here; the AndroidX helper takes the priority as an argument.
     */
    public static void register(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback);
    }

    public static void unregister(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
        dispatcher.unregisterOnBackInvokedCallback(callback);
    }
}
