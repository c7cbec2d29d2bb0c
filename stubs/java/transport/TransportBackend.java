// Stand-in for Google datatransport's telemetry backend (CCT), which can't be reached here: every batch of
// events is refused, so the uploader keeps them stored and schedules its next attempt.
package transport;

public final class TransportBackend {
    private TransportBackend() {}

    /** Sends one context's events; true when the backend took them. */
    public static boolean send(MediaItem item, Iterable<?> events) {
        return false;
    }
}
