// Stand-in for CameraX camera2's ScheduledReopen (the camera it reopens), merged with datatransport's
// uploader section that schedules a context's next upload attempt.
package retry;

import app.purchase.model.NetworkRetryContext;

import java.util.concurrent.Callable;

import transport.MediaItem;
import transport.RequestHandler;

public class RetryTask implements Callable<Object> {
    public final Object controller;
    public MediaItem item;
    public int attempt;

    public RetryTask(Object controller) {
        this.controller = controller;
    }

    public RetryTask(NetworkRetryContext context, MediaItem item, int attempt) {
        this(context);
        this.item = item;
        this.attempt = attempt;
    }

    @Override
    public Object call() {
        ((RequestHandler) ((NetworkRetryContext) controller).handler).schedule(item, attempt, false);
        return null;
    }
}
