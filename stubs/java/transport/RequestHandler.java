// Stand-in for a merged request holder: Capacitor Filesystem's download request (first: the plugin, second: the directory, third: the call).
package transport;

public class RequestHandler {
    public final Object first;
    public final Object second;
    public final Object third;

    public RequestHandler(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /** datatransport WorkScheduler: the next upload attempt per context; a scheduled one stays unless forced. */
    public final java.util.Map<MediaItem, Integer> scheduled = new java.util.HashMap<>();

    public void schedule(MediaItem item, int attempt, boolean force) {
        synchronized (scheduled) {
            if (force || !scheduled.containsKey(item)) scheduled.put(item, attempt);
        }
    }

    /** CameraX ZslRingBuffer: keeps the newest three images and closes the one pushed out. */
    public final java.util.ArrayDeque<app.callbacks.ImageReference> images = new java.util.ArrayDeque<>();

    public void offer(app.callbacks.ImageReference image) {
        synchronized (images) {
            images.addLast(image);
            if (images.size() > 3) images.removeFirst().close();
        }
    }
}
