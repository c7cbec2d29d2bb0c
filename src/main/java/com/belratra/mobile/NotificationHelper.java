/*
 * Builds and posts the action notifications for a push payload and the follow-up notification
 * shown after an action. showActionNotifications reads the on_* fields and drops items already
 * done through PushActionUtil. It then picks a random block of IDs and posts up to seven children
 * plus a summary, with each button wired to PushActionReceiver by buildPushActionIntent or
 * buildSnoozeIntent. showSingleNotification replaces one notification with plain text and, on
 * success, calls cancelSummaryIfGroupEmpty once it has expired. All builders start from
 * buildBaseNotification, which attaches the tap intent that opens MainActivity.
 */
package com.belratra.mobile;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.belratra.mobile.dev.R;

import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;
import java.util.Set;


import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Construction et affichage des notifications push BelraTra.
 */
public abstract class NotificationHelper {
    /**
     * One shared generator supplies the random ID blocks for every push.
     */
    public static final Random random = new Random();

    /**
     * Null, empty or malformed input all give an empty array, so callers can iterate without
     * checks.
     */
    public static JSONArray parseJsonArray(String raw) {
        try {
            if (raw == null || raw.isEmpty()) return new JSONArray();
            return new JSONArray(raw);
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    /**
     * Sets up every notification on channel "belratra_default_v2" with icon, colour and a tap
     * intent. notifId is both the PendingIntent request code and the fallback message ID.
     */
    public static NotificationCompat.Builder buildBaseNotification(Context context, JSONObject data, int notifId, long timeoutMs) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "belratra_default_v2");
        builder.setSmallIcon(R.drawable.ic_stat_belratra);
        builder.setColor(context.getColor(R.color.notification_color));
        builder.setPriority(Notification.PRIORITY_HIGH);
        builder.setAutoCancel(true); // la notification disparaît dès qu'on clique dessus

        // Ajoute un tap-handler qui ouvre MainActivity avec les données du
        // push en extras. Les clés on_* et __message_id sont exclues.
        // FLAG_ACTIVITY_NEW_TASK + SINGLE_TOP → onNewIntent() si l'activité tourne.
        Intent tapIntent = new Intent(context, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Iterator<String> dataKeys = data.keys();
        while (dataKeys.hasNext()) {
            String key = dataKeys.next();
            // Action-only keys and the message ID are kept out of the extras; every other value is
            // passed as a string.
            if (key.startsWith("on_") || key.equals("__message_id")) continue;
            tapIntent.putExtra(key, data.optString(key));
        }
        String messageId = data.optString("__message_id", "");
        // Without __message_id, the extra becomes "belratra-" plus the ID, e.g. "belratra-81" for ID
        // 81.
        tapIntent.putExtra("google.message_id", messageId.isEmpty() ? ("belratra-" + notifId) : messageId);
        // Android treats PendingIntents that differ only in extras as the same, so the
        // per-notification request code keeps each one's extras separate.
        PendingIntent tapPi = PendingIntent.getActivity(context, notifId, tapIntent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(tapPi);

        // Only a positive, finite timeout is copied to the builder; Long.MAX_VALUE is what callers
        // pass when on_until is absent.
        if (timeoutMs > 0 && timeoutMs != Long.MAX_VALUE) {
            builder.setTimeoutAfter(timeoutMs);
        }
        return builder;
    }

    /** Construit le PendingIntent Broadcast pour une action de notification. */
    public static PendingIntent buildPushActionIntent(
        int notificationId,
        int summaryId,
        int actionIndex,
        Context context,
        String onToken,
        String onGroup,
        JSONObject payload
    ) {
        // The request code is notificationId × 4 + actionIndex, giving four slots per ID; e.g. ID
        // 82 uses 328–330 for buttons and 331 for snooze. The largest ID, 134,217,728, gives at
        // most 536,870,915, which fits in an int.
        return PendingIntent.getBroadcast(
            context,
            // Combine ID notification + index action → requestCode unique
            notificationId * 4 + actionIndex,
            new Intent(context, PushActionReceiver.class)
                    .setAction("com.belratra.mobile.PUSH_ACTION_PERFORM")
                    .putExtra("on_token", onToken)
                    .putExtra("on_notif_id", notificationId)
                    .putExtra("on_summary_id", summaryId)
                    .putExtra("on_group", onGroup)
                    .putExtra("on_data_json", payload.toString()),
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
    }

    /**
     * Affiche un résumé et jusqu'à 7 notifications enfants (une par item de
     * on_items) sous un même groupe.
     *
     * Chaque enfant porte le bouton d'action de son item ; le résumé porte
     * jusqu'à 3 actions globales de on_actions. Un bouton snooze est ajouté
     * si on_snooze vaut "1".
     *
     * Rien n'est affiché si les notifications sont désactivées, si on_until
     * est trop proche, ou si tous les items sont déjà traités.
     */
    public static void showActionNotifications(Context context, JSONObject payload) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        // Nothing is posted when notifications are disabled for the app.
        if (!manager.areNotificationsEnabled()) return;

        long onUntil = payload.optLong("on_until", 0);
        // on_until is in seconds; e.g. on_until = 1,000,100 with now = 1,000,000,000 ms leaves
        // 100,000 ms. Less than one second left posts nothing.
        long timeoutMs = onUntil > 0 ? (onUntil * 1000L - System.currentTimeMillis()) : Long.MAX_VALUE;
        if (timeoutMs < 1000) return;

        // If the app is locked, never show token-based actions and ignore dynamic
        // items completely.
        boolean locked = context.getSharedPreferences("belratra_push_actions", Context.MODE_PRIVATE)
                .getBoolean("app_lock_armed", false);
        // When locked, only the summary is posted, with no action buttons and no children.
        JSONArray actions = locked
                ? new JSONArray()
                : PushActionUtil.filterUndoneActions(context, parseJsonArray(payload.optString("on_actions")));

        JSONArray rawItems = parseJsonArray(payload.optString("on_items"));
        JSONArray items = locked
                ? new JSONArray()
                : PushActionUtil.filterUndoneActions(context, rawItems);

        // If we had items but they're all already done, skip entirely —
        // no empty summary notification should ever appear.
        if (rawItems.length() > 0 && items.length() == 0 && !locked) return;

        // IDs aléatoires pour éviter les collisions
        boolean snoozeEnabled = "1".equals(payload.optString("on_snooze"));
        // Each push takes a block of eight IDs starting at a multiple of 8: summary base+1 and
        // children base+2 to base+8, so blocks never overlap. E.g. nextInt returns 10, so base is
        // 80, the summary is 81 and the children are 82–88.
        int base = random.nextInt(1 << 24) * 8;
        int summaryId = base + 1;
        // At most seven children are posted; items past the seventh are not shown.
        int[] childIds = new int[items.length() > 0 ? Math.min(items.length(), 7) : 0];
        for (int i = 0; i < childIds.length; i++) childIds[i] = base + 2 + i;
        // Without items the group stays null and the summary is posted on its own.
        String group = items.length() > 0 ? ("belratra_actions_" + summaryId) : null;

        // ── Notifications enfants (une par item) ──────────────────────────
        for (int ci = 0; ci < childIds.length; ci++) {
            JSONObject item = items.optJSONObject(ci);
            if (item == null) continue;
            int childId = childIds[ci];
            NotificationCompat.Builder childBuilder = buildBaseNotification(context, payload, childId, timeoutMs);
            childBuilder.setContentTitle(item.optString("label"));
            childBuilder.setContentText(payload.optString("push_title"));
            childBuilder.setGroup(group);
            // An explicit sort key keeps the children in the same order
            // as the JSON array.
            childBuilder.setSortKey(String.format(Locale.ROOT, "%02d", ci));
            childBuilder.setGroupAlertBehavior(Notification.GROUP_ALERT_SUMMARY);
            childBuilder.setSilent(true);
            // Action 0 : bouton de l'item (champ "btn")
            childBuilder.addAction(0, item.optString("btn"),
                    buildPushActionIntent(childId, summaryId, 0, context, item.optString("t"), group, payload));
            // Action 1 : bouton snooze (si activé)
            if (snoozeEnabled) {
                // A child's snooze intent carries the summary ID and all child IDs, so the
                // receiver gets the whole group whichever child was tapped.
                childBuilder.addAction(0, payload.optString("on_snooze_label"),
                        buildSnoozeIntent(context, payload, childId, summaryId, childIds));
            }
            try {
                // Children are posted before the summary. A SecurityException skips only that one
                // notification.
                NotificationManagerCompat.from(context).notify(childId, childBuilder.build());
            } catch (SecurityException ignored) {}
        }

        // ── Résumé principal (actions globales) ───────────────────────────
        NotificationCompat.Builder summaryBuilder = buildBaseNotification(context, payload, summaryId, timeoutMs);
        summaryBuilder.setContentTitle(payload.optString("push_title"));
        summaryBuilder.setContentText(payload.optString("push_body"));

        // BigText pour montrer tout le corps en se dépliant
        NotificationCompat.BigTextStyle big = new NotificationCompat.BigTextStyle();
        big.bigText(payload.optString("push_body"));
        summaryBuilder.setStyle(big);

        // Quand il y a des items enfants, le résumé groupe tout sous un
        // même conteneur visuel. Sans ça Android les affiche comme des
        // notifications séparées.
        if (group != null) {
            summaryBuilder.setGroup(group);
            summaryBuilder.setGroupSummary(true);
            summaryBuilder.setGroupAlertBehavior(Notification.GROUP_ALERT_SUMMARY);
        }

        // Au plus 3 actions sur le résumé ; le snooze n'est ajouté que s'il
        // reste une place.
        int added = 0;
        // Summary actions pass -1 as summaryId and a null group, and use indices 0–2, so they
        // never reach the snooze slot 3.
        for (int i = 0; i < actions.length() && added < 3; i++) {
            JSONObject action = actions.optJSONObject(i);
            if (action == null) continue;
            summaryBuilder.addAction(0, action.optString("label"),
                    buildPushActionIntent(summaryId, -1, i, context, action.optString("t"), null, payload));
            added++;
        }
        if (snoozeEnabled && added < 3) {
            summaryBuilder.addAction(0, payload.optString("on_snooze_label"),
                    buildSnoozeIntent(context, payload, summaryId, summaryId, childIds));
        }
        try {
            NotificationManagerCompat.from(context).notify(summaryId, summaryBuilder.build());
        } catch (SecurityException ignored) {}
    }

    /**
     * Affiche une notification simple (titre du push + body), sans bouton d'action.
     * Si succeeded, elle expire après 4 s et le résumé du groupe est annulé
     * s'il n'a plus d'autre enfant.
     */
    public static void showSingleNotification(Context context, int notifId, int summaryId, String group, JSONObject payload, String body, boolean succeeded) {
        long timeoutMs;
        if (succeeded) {
            // Succès : délai court (4 s)
            timeoutMs = 4000;
        } else {
            // Sinon : jusqu'à on_until
            long onUntil = payload.optLong("on_until", 0);
            // If on_until has already passed, timeoutMs is negative and buildBaseNotification sets
            // no timeout.
            timeoutMs = onUntil > 0 ? (onUntil * 1000L - System.currentTimeMillis()) : Long.MAX_VALUE;
        }
        NotificationCompat.Builder builder = buildBaseNotification(context, payload, notifId, timeoutMs);
        builder.setContentTitle(payload.optString("push_title"));
        builder.setContentText(body);
        builder.setOnlyAlertOnce(true);

        if (group != null) {
            builder.setGroup(group);
            builder.setGroupAlertBehavior(Notification.GROUP_ALERT_SUMMARY);
        }

        builder.setSilent(true);

        try {
            NotificationManagerCompat.from(context).notify(notifId, builder.build());
        } catch (SecurityException ignored) {}

        // Succès : une fois la notification expirée, supprime le résumé si le groupe n'a plus
        // d'autre enfant (annulé plus tôt, le résumé emporterait la notification avec lui).
        if (succeeded && summaryId > 0 && group != null) {
            new Handler(Looper.getMainLooper()).postDelayed(() ->
                    cancelSummaryIfGroupEmpty(context, Collections.singleton(notifId), summaryId, group), timeoutMs);
        }
    }

    /**
     * Construit le PendingIntent du bouton snooze (action PUSH_ACTION_SNOOZE
     * vers {@link PushActionReceiver}).
     */
    public static PendingIntent buildSnoozeIntent(Context context, JSONObject payload, int notifId, int summaryId, int[] childIds) {
        // Slot 3 cannot collide with buttons of the same ID. on_notif_id here holds the summary
        // ID, not the notification's own ID as in action intents.
        return PendingIntent.getBroadcast(
                context,
                notifId * 4 + 3, // actionIndex 3 réservé au snooze (0-2 = boutons actions)
                new Intent(context, PushActionReceiver.class)
                        .setAction("com.belratra.mobile.PUSH_ACTION_SNOOZE")
                        .putExtra("on_notif_id", summaryId)
                        .putExtra("on_child_ids", childIds)
                        .putExtra("on_data_json", payload.toString()),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
    }

    /**
     * Cancels the summary only when no other active notification of this app is in the group. The
     * check skips cancelledIds, the summary itself and suppressedIds; e.g. with children 82 and 83
     * and 82 cancelled, 83 keeps the summary.
     */
    public static void cancelSummaryIfGroupEmpty(Context context, Set<Integer> cancelledIds, int summaryId, String group) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a NotificationManager, nothing is cancelled.
        if (nm == null) return;

        // Parcours toutes les notifications actives pour trouver restants du groupe
        for (StatusBarNotification sbn : nm.getActiveNotifications()) {
            int sid = sbn.getId();
            if (cancelledIds.contains(sid)) continue; // déjà annulée, ne pas compter
            if (sid == summaryId) continue;           // le résumé lui-même
            if (group.equals(sbn.getNotification().getGroup())) {
                // Les IDs de PushActionUtil.suppressedIds ne comptent pas.
                if (!PushActionUtil.suppressedIds.contains(sid))
                    return; // Il reste au moins un enfant valide → garde le résumé
            }
        }

        // Plus aucun enfant dans le groupe → supprime le résumé
        nm.cancel(summaryId);
    }
    // Renvoie la valeur de la clé fieldKey dans l'objet JSON "on_text",
    // ou une chaîne vide.
    public static String readTextField(String fieldKey, JSONObject payload) {
        // on_text is parsed again on every call; missing or invalid JSON acts as an empty object.
        JSONObject data = parseJsonObject(payload.optString("on_text"));
        return data.optString(fieldKey, "");
    }

    /**
     * Follows the same rules as parseJsonArray: null, empty or invalid input gives a new empty
     * object.
     */
    public static JSONObject parseJsonObject(String raw) {
        try {
            if (raw == null || raw.isEmpty()) return new JSONObject();
            return new JSONObject(raw);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

}
