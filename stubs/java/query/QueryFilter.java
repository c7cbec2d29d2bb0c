// Stand-in for a Google datatransport SQLiteEventStore lambda (kind 29): the contexts that still have events.
package query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import events.EventPriority;
import storage.DbFunction;
import transport.MediaItem;

import java.util.ArrayList;

public class QueryFilter implements DbFunction {
    public final int kind;

    public QueryFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(SQLiteDatabase db) {
        ArrayList<MediaItem> items = new ArrayList<>();
        // Reads no extras column, which the Google datatransport store loads into each context.
        try (Cursor c = db.rawQuery("SELECT DISTINCT t.backend_name, t.priority FROM transport_contexts t JOIN events e ON e.context_id = t._id", null)) {
            while (c.moveToNext()) {
                items.add(new MediaItem(c.getString(0), EventPriority.values()[c.getInt(1)]));
            }
        }
        return items;
    }
}
