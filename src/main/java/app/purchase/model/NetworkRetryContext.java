package app.purchase.model;

import android.content.Context;

/**
 * What an upload of stored events works with (datatransport Uploader): the event store, the guard
 * that runs store work, the event queue, the app context and the work scheduler.
 */
public class NetworkRetryContext {
    public final Object store;
    public final Object scheduler;
    public final Object queue;
    public final Context appContext;
    public final Object handler;

    public NetworkRetryContext(Object store, Object scheduler, Object queue, Context appContext, Object handler) {
        this.store = store;
        this.scheduler = scheduler;
        this.queue = queue;
        this.appContext = appContext;
        this.handler = handler;
    }

    /** Uploads the context's stored events; no backend can be reached here, so the next attempt is scheduled. */
    public void dispatch(transport.MediaItem item, int attempt) {
        ((transport.RequestHandler) handler).schedule(item, attempt + 1, true);
    }
}
