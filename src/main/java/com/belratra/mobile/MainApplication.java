/*
 * Creates the app's two notification channels when the process starts: a high-importance default
 * channel and a max-importance urgent channel that also enables lights. Both vibrate and are fully
 * visible on the lock screen.
 */
package com.belratra.mobile;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.util.Log;

public class MainApplication extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        // Notification channels exist only from Android O (API 26); on older versions this block
        // is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                NotificationManager nm = getSystemService(NotificationManager.class);
                if (nm != null) {
                    // Creating a channel again with an existing id does not reset its importance
                    // or vibration, so changing those settings takes a new id, and code that posts
                    // notifications must use these exact ids.
                    NotificationChannel defaultChannel = new NotificationChannel(
                        "belratra_default_v2", "BelraTra",
                        NotificationManager.IMPORTANCE_HIGH
                    );
                    defaultChannel.setDescription("Notifications BelraTra");
                    defaultChannel.setLockscreenVisibility(android.app.Notification.VISIBILITY_PUBLIC);
                    defaultChannel.enableVibration(true);
                    nm.createNotificationChannel(defaultChannel);

                    NotificationChannel urgentChannel = new NotificationChannel(
                        "belratra_urgent_v2", "Alertes urgentes",
                        NotificationManager.IMPORTANCE_MAX
                    );
                    urgentChannel.setDescription("Message d'urgence et SOS de la famille");
                    urgentChannel.setLockscreenVisibility(android.app.Notification.VISIBILITY_PUBLIC);
                    urgentChannel.enableVibration(true);
                    urgentChannel.enableLights(true);
                    nm.createNotificationChannel(urgentChannel);
                }
            } catch (RuntimeException e) {
                // A failure is only logged, so application start-up goes on without the channels.
                Log.e("BelraTraChannels", "Notification channels creation failed", e);
            }
        }
    }
}
