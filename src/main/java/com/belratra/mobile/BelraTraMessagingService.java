/*
 * Routes incoming Firebase Cloud Messaging messages. A message whose data has on_render equal to
 * "1" is turned into a JSON payload and given to NotificationHelper.showActionNotifications,
 * unless the device is unlocked and the process is in the foreground. Every other message, and
 * each new registration token, is passed to the Capacitor FirebaseMessagingPlugin.
 */
package com.belratra.mobile;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.os.BaseBundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import io.capawesome.capacitorjs.plugins.firebase.messaging.FirebaseMessagingPlugin;

import java.util.Map;

import org.json.JSONObject;

public class BelraTraMessagingService extends FirebaseMessagingService {

    @Override
    public final void onMessageReceived(RemoteMessage message) {
        BaseBundle bundle = message.bundle;
        Map<String, String> dataMap = message.getData();

        // Si la payload FCM contient on_render=1 → rendre nous-mêmes,
        // sauf si l'écran est déverrouillé et l'app au premier plan.
        if ("1".equals(dataMap.get("on_render"))) {
            boolean inForeground = false;
            KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            // The foreground check runs only when the keyguard is not locked, or when no
            // KeyguardManager is available, so a locked screen always leaves inForeground false
            // and the message is rendered here.
            if (km == null || !km.isKeyguardLocked()) {
                ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
                // getMyMemoryState fills info with this process's state, and its importance
                // decides whether the app counts as in the foreground.
                ActivityManager.getMyMemoryState(info);
                inForeground = info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
            if (inForeground) {
                // Premier plan : le plugin gère le message.
                FirebaseMessagingPlugin.onMessageReceived(message);
                return;
            }
            // Sinon : on rend nous-mêmes, avec l'identifiant du message s'il existe.
            JSONObject payload = new JSONObject();
            try {
                for (Map.Entry<String, String> e : dataMap.entrySet()) {
                    payload.put(e.getKey(), e.getValue());
                }
                // The id is looked up under google.message_id first, then message_id; when neither
                // exists the payload simply has no __message_id key.
                String msgId = bundle.getString("google.message_id");
                if (msgId == null) {
                    msgId = bundle.getString("message_id");
                }
                if (msgId != null) {
                    payload.put("__message_id", msgId);
                }
            } catch (Exception ignored) {}
            // This also runs when building the payload threw, so a partly filled payload can still
            // be shown.
            NotificationHelper.showActionNotifications(getApplicationContext(), payload);
            return;
        }

        // Sinon, laisser le plugin natif Capacitor gérer
        FirebaseMessagingPlugin.onMessageReceived(message);
    }

    @Override
    public final void onNewToken(String token) {
        FirebaseMessagingPlugin.onNewToken(token);
    }
}
