// Stand-in for the Capacitor Firebase Messaging plugin: the service's statics forward a received
// message or a new token to the loaded plugin's listeners ("notificationReceived", "tokenReceived").
package io.capawesome.capacitorjs.plugins.firebase.messaging;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.annotation.CapacitorPlugin;

import db.w_2;

import java.util.Map;

@CapacitorPlugin(name = "FirebaseMessaging")
public class FirebaseMessagingPlugin extends Plugin {
    static FirebaseMessagingPlugin loaded;

    @Override
    public void load() {
        loaded = this;
    }

    public static void onMessageReceived(w_2 message) {
        if (loaded == null) return;
        JSObject data = new JSObject();
        for (Map.Entry<String, String> entry : message.b().entrySet()) data.put(entry.getKey(), entry.getValue());
        JSObject notification = new JSObject();
        notification.put("id", message.a_5.getString("google.message_id"));
        notification.put("data", data);
        JSObject event = new JSObject();
        event.put("notification", notification);
        loaded.notifyListeners("notificationReceived", event, true);
    }

    public static void onNewToken(String token) {
        if (loaded == null) return;
        JSObject event = new JSObject();
        event.put("token", token);
        loaded.notifyListeners("tokenReceived", event, true);
    }
}
