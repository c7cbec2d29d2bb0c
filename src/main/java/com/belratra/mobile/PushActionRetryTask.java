/*
 * Runs one retry of a notification action inside PushActionJobService's executor and reports back
 * to the job. run() gives up with result 2 when more than 26 hours have passed since startedAt or
 * when the app lock flag is set. Otherwise it calls postPushAction: result 3 asks the scheduler
 * for another run, and any other result goes to PushActionReceiver.handleActionResult. jobFinished
 * is called once on every path with the reschedule decision.
 */
package com.belratra.mobile;

import android.app.job.JobParameters;
import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * Tâche de retry d'une action de notification, exécutée dans l'executor
 * de {@link PushActionJobService}.
 *
 * Rejoue {@link PushActionUtil#postPushAction} et redemande un passage du
 * job tant que la réponse est transitoire, dans la limite de 26 heures.
 */
public final class PushActionRetryTask implements Runnable {

    public final PushActionJobService service;
    /**
     * Epoch milliseconds against which the 26-hour limit is measured, whatever the number of runs
     * so far.
     */
    public final long startedAt;
    public final Context context;
    public final String token;
    public final int notificationId;
    public final int summaryId;
    public final String group;
    public final JSONObject data;
    /**
     * Handed back to jobFinished so the scheduler can release or reschedule this job.
     */
    public final JobParameters params;

    public PushActionRetryTask(
        PushActionJobService service,
        long startedAt,
        Context context,
        String token,
        int notificationId,
        int summaryId,
        String group,
        JSONObject data,
        JobParameters params
    ) {
        this.service = service;
        this.startedAt = startedAt;
        this.context = context;
        this.token = token;
        this.notificationId = notificationId;
        this.summaryId = summaryId;
        this.group = group;
        this.data = data;
        this.params = params;
    }

    @Override
    public void run() {
        // Stays false unless the call returns 3, so exceptions and final results end the job
        // without rescheduling.
        boolean reschedule = false;
        try {
            long elapsed = System.currentTimeMillis() - startedAt;

            // Plus de 26 h écoulées ou app verrouillée : on ne rejoue pas l'action.
            if (elapsed > 93600000L || PushActionUtil.getPushPrefs(context).getBoolean("app_lock_armed", false)) {
                // On expiry or lock, a definitive failure (2) is reported without calling the API.
                PushActionReceiver.handleActionResult(2, notificationId, summaryId, context, token, group, data);
                return; // reschedule = false
            }

            int status = PushActionUtil.postPushAction(context, token);
            if (status == 3) {
                // Erreur transitoire : réessayer au prochain passage du job.
                reschedule = true;
                return;
            }

            PushActionReceiver.handleActionResult(status, notificationId, summaryId, context, token, group, data);
        } catch (RuntimeException e) {
            Log.w("BelraTraPushActions", "push action retry failed: " + e.getMessage());
        } finally {
            // Runs on every path, including early returns and caught exceptions, so the job is
            // always released.
            service.jobFinished(params, reschedule);
        }
    }
}
