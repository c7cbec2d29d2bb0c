// Stand-in for AndroidX Core's NotificationManagerCompat (obfuscated k1.y_2): posts through the
// platform NotificationManager.
package k1;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public class y_2 {
    public final Context a;
    public final NotificationManager b;

    public y_2(Context context) {
        this.a = context;
        this.b = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void a(int id, Notification notification) {
        b.notify(null, id, notification);
    }
}
