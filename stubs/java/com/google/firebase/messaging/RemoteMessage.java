// Stand-in for Firebase Cloud Messaging's RemoteMessage: the received message's bundle and its data
// map.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    public final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    /** The data payload: every string entry but the transport's own keys. */
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (!(value instanceof String) || key.startsWith("google.") || key.startsWith("gcm.")
                    || key.equals("from") || key.equals("message_type") || key.equals("collapse_key")) continue;
            data.put(key, (String) value);
        }
        return data;
    }
}
