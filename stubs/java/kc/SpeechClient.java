// Stand-in for the RevenueCat backend client the session asks: starts one request and later answers through
// exactly one of the two callbacks.
package kc;

import app.purchases.actions.ErrorCallback;
import app.purchases.actions.PermissionCallback;

public interface SpeechClient {
    void requestListening(String key, PermissionCallback onSuccess, ErrorCallback onError);
}
