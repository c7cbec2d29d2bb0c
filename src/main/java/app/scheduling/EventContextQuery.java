/*
 * Answers a question about a stored MediaItem context through the holder's TaskQueue, with kind
 * choosing which. Kind 0 looks up the context's id and, in one transaction, checks whether any
 * events row references it, returning FALSE when no id exists. Any other kind runs a
 * DispatchAdapter of kind 28 over the queue and returns the result as an Iterable.
 */
package app.scheduling;

import app.callbacks.DispatchAdapter;
import app.purchase.model.NetworkRetryContext;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import transport.MediaItem;

import storage.TaskQueue;

import supplier.ValueSupplier;

public final class EventContextQuery implements ValueSupplier {
    public final int kind;
    public final NetworkRetryContext holder;
    public final MediaItem context;

    public EventContextQuery(NetworkRetryContext holder, MediaItem mediaItem, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.context = mediaItem;
    }

    @Override // supplier.ValueSupplier
    public final Object get() {
        switch (this.kind) {
            case 0:
                // Checks whether any event is stored for this context.
                MediaItem mediaItem = this.context;
                TaskQueue queue = (TaskQueue) this.holder.store;
                SQLiteDatabase database = queue.getDatabase();
                database.beginTransaction();
                try {
                    Long contextId = TaskQueue.findContextId(database, mediaItem);
                    if (contextId == null) {
                        // Marked successful before returning so the endTransaction in the finally
                        // commits; if anything throws first, the transaction ends without being
                        // marked successful.
                        database.setTransactionSuccessful();
                        return Boolean.FALSE;
                    }
                    Cursor cursor = queue.getDatabase().rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[]{contextId.toString()});
                    Boolean hasEvents;
                    try {
                        // moveToNext is true only when the LIMIT 1 query returned a row, so at
                        // most one row is read.
                        hasEvents = Boolean.valueOf(cursor.moveToNext());
                    } finally {
                        cursor.close();
                    }
                    database.setTransactionSuccessful();
                    return hasEvents;
                } finally {
                    database.endTransaction();
                }
            default:
                TaskQueue taskQueue = (TaskQueue) this.holder.store;
                taskQueue.getClass();
                return (Iterable) taskQueue.execute(new DispatchAdapter(28, taskQueue, this.context));
        }
    }
}
