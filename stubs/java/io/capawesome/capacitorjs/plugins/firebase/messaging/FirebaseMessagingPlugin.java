// Stand-in for the Capacitor Firebase Messaging plugin: the service's statics forward a received
// message or a new token to the loaded plugin's listeners ("notificationReceived", "tokenReceived").
package io.capawesome.capacitorjs.plugins.firebase.messaging;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.annotation.CapacitorPlugin;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

@CapacitorPlugin(name = "FirebaseMessaging")
public class FirebaseMessagingPlugin extends Plugin {
    static FirebaseMessagingPlugin loaded;

    @Override
    public void load() {
        loaded = this;
    }

    public static void onMessageReceived(RemoteMessage message) {
        if (loaded == null) return;
        JSObject data = new JSObject();
        for (Map.Entry<String, String> entry : message.getData().entrySet()) data.put(entry.getKey(), entry.getValue());
        // Only the id and data are sent, while the real plugin's notification also carries fields
        // such as title and body.
        JSObject notification = new JSObject();
        notification.put("id", message.bundle.getString("google.message_id"));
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
