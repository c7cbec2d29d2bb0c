package com.belratra.mobile;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PersistableBundle;
import android.os.SystemClock;
import android.text.format.DateUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Reçoit les boutons des notifications d'action : PUSH_ACTION_PERFORM exécute
 * l'action en arrière-plan, PUSH_ACTION_SNOOZE masque le groupe et le
 * réaffiche plus tard.
 */
public class PushActionReceiver extends BroadcastReceiver {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    // Délai avant de réafficher un groupe mis en snooze.
    static final long SNOOZE_DELAY_MS = 15L * 60L * 1000L;

    @Override
    public void onReceive(Context context, Intent intent) {
        JSONObject data = NotificationHelper.parseJsonObject(intent.getStringExtra("on_data_json"));
        int notifId = intent.getIntExtra("on_notif_id", -1);
        if ("com.belratra.mobile.PUSH_ACTION_PERFORM".equals(intent.getAction())) {
            executor.execute(new PushActionTask(context.getApplicationContext(), intent.getStringExtra("on_token"), notifId,
                    intent.getIntExtra("on_summary_id", -1), intent.getStringExtra("on_group"), data, goAsync()));
        } else if ("com.belratra.mobile.PUSH_ACTION_SNOOZE".equals(intent.getAction())) {
            if (intent.getBooleanExtra("on_snooze_due", false)) {
                // Fin du snooze : réaffiche le groupe si son code est toujours gardé.
                if (getSnoozeCodes(context).contains(String.valueOf(notifId))) {
                    PushActionUtil.removeSnoozeCode(context, notifId);
                    NotificationHelper.showActionNotifications(context, data);
                }
                return;
            }
            snooze(context, notifId, intent.getIntArrayExtra("on_child_ids"), intent);
        }
    }

    /** Annule le résumé et les enfants, garde le code et programme le réaffichage. */
    static void snooze(Context context, int summaryId, int[] childIds, Intent intent) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(summaryId);
        if (childIds != null) {
            for (int id : childIds) nm.cancel(id);
        }
        synchronized (PushActionUtil.class) {
            HashSet<String> codes = new HashSet<>(getSnoozeCodes(context));
            codes.add(String.valueOf(summaryId));
            PushActionUtil.getPushPrefs(context).edit().putStringSet("snooze_codes", codes).apply();
        }
        // Code de requête négatif : distinct de celui du bouton snooze (summaryId × 4 + 3).
        PendingIntent due = PendingIntent.getBroadcast(context, -summaryId,
                new Intent(intent).putExtra("on_snooze_due", true),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarms.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + SNOOZE_DELAY_MS, due);
    }

    static java.util.Set<String> getSnoozeCodes(Context context) {
        return PushActionUtil.getPushPrefs(context).getStringSet("snooze_codes", Collections.<String>emptySet());
    }

    /**
     * Affiche le résultat d'une action : 1 succès (token noté comme traité),
     * 2 échec définitif, 3 échec transitoire (job de retry programmé).
     */
    public static void handleActionResult(int status, int notifId, int summaryId, Context context, String token, String group, JSONObject data) {
        if (status == 1) {
            synchronized (PushActionUtil.class) {
                HashSet<String> done = PushActionUtil.getDoneTokens(context);
                done.add(System.currentTimeMillis() + ":" + PushActionUtil.hashToken(token));
                PushActionUtil.getPushPrefs(context).edit().putStringSet("done_tokens", done).apply();
            }
            // La notification de succès reste 4 s dans le groupe : elle ne compte plus comme enfant.
            PushActionUtil.suppressedIds.add(notifId);
            NotificationHelper.showSingleNotification(context, notifId, summaryId, group, data,
                    NotificationHelper.readTextField("done", data), true);
            return;
        }
        NotificationHelper.showSingleNotification(context, notifId, summaryId, group, data,
                NotificationHelper.readTextField(status == 3 ? "retry" : "failed", data), false);
        if (status == 3) {
            PersistableBundle extras = new PersistableBundle();
            extras.putLong("started_at", System.currentTimeMillis());
            extras.putString("on_token", token);
            extras.putInt("on_notif_id", notifId);
            extras.putInt("on_summary_id", summaryId);
            extras.putString("on_group", group);
            extras.putString("on_data_json", data.toString());
            // L'ID du job est celui de la notification : PushActionTask l'annule par cet ID.
            JobInfo job = new JobInfo.Builder(notifId, new ComponentName(context, PushActionJobService.class))
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setBackoffCriteria(DateUtils.MINUTE_IN_MILLIS, JobInfo.BACKOFF_POLICY_EXPONENTIAL)
                    .setExtras(extras)
                    .build();
            ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(job);
        }
    }
}
