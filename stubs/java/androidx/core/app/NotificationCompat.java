// Stand-in for AndroidX Core's NotificationCompat: the Builder and BigTextStyle that NotificationHelper
// uses, building a real android.app.Notification.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import java.util.ArrayList;

public class NotificationCompat {
    public static class Builder {
        private final Context context;
        private final String channelId;
        private final ArrayList<Notification.Action> actions = new ArrayList<>();
        private CharSequence contentTitle;
        private CharSequence contentText;
        private PendingIntent contentIntent;
        private int priority;
        private String group;
        private boolean groupSummary;
        private String sortKey;
        private int color;
        /** Timeout in milliseconds (0: none). */
        private long timeoutAfter;
        private int groupAlertBehavior;
        /** Silent: no sound and no vibration. */
        private boolean silent;
        private int smallIcon;
        /** The flags set through setAutoCancel and setOnlyAlertOnce. */
        private int flags;
        private BigTextStyle style;

        public Builder(Context context, String channelId) {
            this.context = context;
            this.channelId = channelId;
        }

        /** Limits a text to 5120 characters, as the notification system keeps no more. */
        static CharSequence limitCharSequenceLength(CharSequence text) {
            return text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
        }

        private void setFlag(int flag, boolean on) {
            flags = on ? (flags | flag) : (flags & ~flag);
        }

        public Builder setSmallIcon(int icon) { smallIcon = icon; return this; }
        public Builder setColor(int argb) { color = argb; return this; }
        public Builder setPriority(int value) { priority = value; return this; }
        public Builder setAutoCancel(boolean on) { setFlag(Notification.FLAG_AUTO_CANCEL, on); return this; }
        public Builder setOnlyAlertOnce(boolean on) { setFlag(Notification.FLAG_ONLY_ALERT_ONCE, on); return this; }
        public Builder setContentIntent(PendingIntent intent) { contentIntent = intent; return this; }
        public Builder setTimeoutAfter(long durationMs) { timeoutAfter = durationMs; return this; }
        public Builder setContentTitle(CharSequence title) { contentTitle = limitCharSequenceLength(title); return this; }
        public Builder setContentText(CharSequence text) { contentText = limitCharSequenceLength(text); return this; }
        public Builder setGroup(String groupKey) { group = groupKey; return this; }
        public Builder setGroupSummary(boolean isGroupSummary) { groupSummary = isGroupSummary; return this; }
        public Builder setSortKey(String key) { sortKey = key; return this; }
        public Builder setGroupAlertBehavior(int behavior) { groupAlertBehavior = behavior; return this; }
        public Builder setSilent(boolean on) { silent = on; return this; }
        public Builder setStyle(BigTextStyle bigTextStyle) { style = bigTextStyle; return this; }

        public Builder addAction(int icon, CharSequence title, PendingIntent intent) {
            actions.add(new Notification.Action(icon, limitCharSequenceLength(title), intent));
            return this;
        }

        @SuppressWarnings("deprecation")
        public Notification build() {
            // The channel-taking platform builder exists only from API 26, whereas
            // NotificationCompat also builds on older releases.
            Notification.Builder builder = new Notification.Builder(context, channelId)
                    .setSmallIcon(smallIcon)
                    .setColor(color)
                    .setPriority(priority)
                    .setContentIntent(contentIntent)
                    .setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setGroup(group)
                    .setGroupSummary(groupSummary)
                    .setSortKey(sortKey)
                    .setGroupAlertBehavior(groupAlertBehavior);
            if (timeoutAfter > 0) builder.setTimeoutAfter(timeoutAfter);
            // Silent here only clears sound and vibration; NotificationCompat also overrides the
            // group alert behavior and, with no group set, puts the notification in a silent
            // group.
            if (silent) builder.setSound(null).setVibrate(null);
            if (style != null) builder.setStyle(new Notification.BigTextStyle().bigText(style.bigText));
            for (Notification.Action action : actions) builder.addAction(action);
            Notification notification = builder.build();
            notification.flags |= flags;
            return notification;
        }
    }

    /**
     * Only the big text is kept, whereas NotificationCompat's style also carries a big content
     * title and a summary line.
     */
    public static class BigTextStyle {
        private CharSequence bigText;

        public BigTextStyle bigText(CharSequence text) {
            bigText = Builder.limitCharSequenceLength(text);
            return this;
        }
    }
}
