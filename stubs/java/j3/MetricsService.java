// Stand-in for Media3's MediaMetricsListener: a playback session of the platform's media metrics service.
package j3;

import android.content.Context;
import android.media.metrics.LogSessionId;
import android.media.metrics.MediaMetricsManager;
import android.media.metrics.PlaybackSession;

public class MetricsService {
    public final PlaybackSession session;

    MetricsService(PlaybackSession session) {
        this.session = session;
    }

    /** Null when the device has no media metrics service. */
    public static MetricsService get(Context context) {
        MediaMetricsManager manager = (MediaMetricsManager) context.getSystemService(Context.MEDIA_METRICS_SERVICE);
        return manager == null ? null : new MetricsService(manager.createPlaybackSession());
    }

    public LogSessionId getSessionId() {
        return session.getSessionId();
    }
}
