package app.purchase.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.scheduling.EventContextQuery;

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

    /**
     * Uploads the item's stored events: none stored, nothing to do; sent, they are deleted; refused,
     * the next attempt is scheduled.
     */
    public void dispatch(transport.MediaItem item, int attempt) {
        storage.TaskStore guard = (storage.TaskStore) scheduler;
        Iterable<?> events = (Iterable<?>) guard.runGuarded(() -> new EventContextQuery(this, item, 1).get());
        if (!events.iterator().hasNext()) return;
        if (!transport.TransportBackend.send(item, events)) {
            ((transport.RequestHandler) handler).schedule(item, attempt + 1, true);
            return;
        }
        guard.runGuarded(() -> {
            SQLiteDatabase db = ((storage.TaskQueue) store).getDatabase();
            Long contextId = storage.TaskQueue.findContextId(db, item);
            return contextId == null ? 0 : db.delete("events", "context_id = ?", new String[] {contextId.toString()});
        });
    }
}
