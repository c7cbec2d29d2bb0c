// Stand-in for Media3's MediaMetricsListener: forwards each metrics event to the platform PlaybackSession.
package j3;

import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackSession;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;

public class h_2 {
    public final PlaybackSession playbackSession;

    public h_2(PlaybackSession playbackSession) {
        this.playbackSession = playbackSession;
    }

    public static void a(h_2 listener, PlaybackErrorEvent event) {
        listener.playbackSession.reportPlaybackErrorEvent(event);
    }

    public static void b(h_2 listener, PlaybackMetrics metrics) {
        listener.playbackSession.reportPlaybackMetrics(metrics);
    }

    public static void c(h_2 listener, NetworkEvent event) {
        listener.playbackSession.reportNetworkEvent(event);
    }

    public static void d(h_2 listener, TrackChangeEvent event) {
        listener.playbackSession.reportTrackChangeEvent(event);
    }

    public static void e(h_2 listener, PlaybackStateEvent event) {
        listener.playbackSession.reportPlaybackStateEvent(event);
    }
}
