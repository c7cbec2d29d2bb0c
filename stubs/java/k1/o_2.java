// Stand-in for AndroidX Core's NotificationCompat.Builder (obfuscated k1.o_2): the fields and methods
// NotificationHelper sets, building a real android.app.Notification.
package k1;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import java.util.ArrayList;

public class o_2 {
    public final Context a;
    public final String channelId;
    public final ArrayList<Notification.Action> actions = new ArrayList<>();
    /** Content title and text. */
    public CharSequence e;
    public CharSequence f;
    /** Content intent. */
    public PendingIntent g;
    /** Priority. */
    public int j;
    /** Group key, group summary flag, sort key. */
    public String n;
    public boolean o;
    public String p;
    /** Accent colour. */
    public int s;
    /** Timeout in milliseconds (0: none). */
    public long v;
    /** Group alert behaviour. */
    public int w;
    /** Silent: no sound and no vibration. */
    public boolean z;
    /** Holds the small icon and the flags set through e(flag, on). */
    public final Notification y = new Notification();
    public m_2 style;

    public o_2(Context context, String channelId) {
        this.a = context;
        this.channelId = channelId;
    }

    /** Limits a text to 5120 characters, as the notification system keeps no more. */
    public static CharSequence c(CharSequence text) {
        return text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
    }

    public void e(int flag, boolean on) {
        y.flags = on ? (y.flags | flag) : (y.flags & ~flag);
    }

    public void a(int icon, CharSequence title, PendingIntent intent) {
        actions.add(new Notification.Action(icon, c(title), intent));
    }

    public void g(m_2 style) {
        this.style = style;
    }

    @SuppressWarnings("deprecation")
    public Notification b() {
        Notification.Builder builder = new Notification.Builder(a, channelId)
                .setSmallIcon(y.icon)
                .setColor(s)
                .setPriority(j)
                .setContentIntent(g)
                .setContentTitle(e)
                .setContentText(f)
                .setGroup(n)
                .setGroupSummary(o)
                .setSortKey(p)
                .setGroupAlertBehavior(w);
        if (v > 0) builder.setTimeoutAfter(v);
        if (z) builder.setSound(null).setVibrate(null);
        if (style != null) builder.setStyle(new Notification.BigTextStyle().bigText(style.f));
        for (Notification.Action action : actions) builder.addAction(action);
        Notification notification = builder.build();
        notification.flags |= y.flags;
        return notification;
    }
}
