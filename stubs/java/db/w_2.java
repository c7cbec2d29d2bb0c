// Stand-in for Firebase Cloud Messaging's RemoteMessage (obfuscated db.w_2): the received message's
// bundle and its data map.
package db;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class w_2 {
    public final Bundle a_5;

    public w_2(Bundle bundle) {
        this.a_5 = bundle;
    }

    /** The data payload: every string entry but the transport's own keys. */
    public Map<String, String> b() {
        Map<String, String> data = new HashMap<>();
        for (String key : a_5.keySet()) {
            Object value = a_5.get(key);
            if (!(value instanceof String) || key.startsWith("google.") || key.startsWith("gcm.")
                    || key.equals("from") || key.equals("message_type") || key.equals("collapse_key")) continue;
            data.put(key, (String) value);
        }
        return data;
    }
}
