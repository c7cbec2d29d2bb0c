// Stand-in for Google datatransport's SQLiteEventStore: transport contexts and their events in SQLite.
package storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import transport.MediaItem;

public class TaskQueue {
    private final SQLiteDatabase db;

    public TaskQueue(SQLiteDatabase db) {
        this.db = db;
        db.execSQL("CREATE TABLE IF NOT EXISTS transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, priority INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL, payload BLOB)");
    }

    public SQLiteDatabase getDatabase() {
        return db;
    }

    /** The stored id of the context, or null when it is unknown. */
    public static Long findContextId(SQLiteDatabase db, MediaItem item) {
        try (Cursor c = db.rawQuery("SELECT _id FROM transport_contexts WHERE backend_name = ? AND priority = ?",
                new String[] {item.backendName, String.valueOf(item.priority.ordinal())})) {
            return c.moveToNext() ? c.getLong(0) : null;
        }
    }

    /** Runs the function inside one transaction and returns its result. */
    public Object execute(DbFunction function) {
        db.beginTransaction();
        try {
            Object result = function.apply(db);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }
}
