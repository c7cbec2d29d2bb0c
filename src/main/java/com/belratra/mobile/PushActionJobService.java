package com.belratra.mobile;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.PersistableBundle;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Job de retry d'une action de notification : rejoue l'appel dans son
 * executor avec les extras posés par {@link PushActionReceiver}.
 */
public class PushActionJobService extends JobService {
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public boolean onStartJob(JobParameters params) {
        PersistableBundle extras = params.getExtras();
        executor.execute(new PushActionRetryTask(this, extras.getLong("started_at"), getApplicationContext(),
                extras.getString("on_token"), extras.getInt("on_notif_id"), extras.getInt("on_summary_id"),
                extras.getString("on_group"), NotificationHelper.parseJsonObject(extras.getString("on_data_json")), params));
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }
}
