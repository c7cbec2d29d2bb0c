// Stand-in for Google datatransport's SQLiteEventStore.Function: work run on the event database.
package storage;

import android.database.sqlite.SQLiteDatabase;

public interface DbFunction {
    Object apply(SQLiteDatabase db);
}
