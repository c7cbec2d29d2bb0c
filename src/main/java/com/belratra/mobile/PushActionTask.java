/*
 * Performs a notification action once, away from the broadcast thread. It posts the token with
 * postPushAction, cancels the JobScheduler job whose ID equals the notification ID when the answer
 * is final, and passes the status to PushActionReceiver.handleActionResult. pendingResult is
 * finished on every path, including failures.
 */
package com.belratra.mobile;

import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * Tâche d'exécution d'une action de notification, lancée depuis
 * {@link PushActionReceiver} dans un thread de fond.
 *
 * Appelle l'API, annule le job de retry si la réponse est définitive, puis
 * transmet le résultat à {@link PushActionReceiver}.
 */
public final class PushActionTask implements Runnable {
    public final Context context;
    public final String token;
    public final int notificationId;
    public final int summaryId;
    public final String group;
    public final JSONObject data;
    /**
     * A pending broadcast result must be finished exactly once; the finally block in run()
     * guarantees this.
     */
    public final BroadcastReceiver.PendingResult pendingResult;

    public PushActionTask(
        Context context,
        String token,
        int notificationId,
        int summaryId,
        String group,
        JSONObject data,
        BroadcastReceiver.PendingResult pendingResult
    ) {
        this.context = context;
        this.token = token;
        this.notificationId = notificationId;
        this.summaryId = summaryId;
        this.group = group;
        this.data = data;
        this.pendingResult = pendingResult;
    }

    @Override
    public void run() {
        try {
            int status = PushActionUtil.postPushAction(context, token);

            // Status 3 leaves any scheduled retry job in place so PushActionRetryTask can replay
            // the call later.
            if (status != 3) {
                // Réponse définitive : annule le job de retry éventuellement
                // programmé pour cette notification.
                JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                if (scheduler != null) {
                    scheduler.cancel(notificationId);
                }
            }

            // Every status, including 3, is passed on, so the receiver decides what to show while
            // a retry is pending.
            PushActionReceiver.handleActionResult(status, notificationId, summaryId, context, token, group, data);
        } catch (RuntimeException e) {
            // Runtime errors are only logged; this task schedules no retry itself.
            Log.w("BelraTraPushActions", "push action failed: " + e.getMessage());
        } finally {
            pendingResult.finish();
        }
    }
}
