// Stand-in for Google datatransport's SQLite SynchronizationGuard: runs a section inside one transaction
// of the event database; a database that can't be used fails with TaskException.
package storage;

import android.database.SQLException;

import java.util.concurrent.Callable;

import scheduling.TaskException;
import scheduling.TaskScheduler;

public class TaskStore implements TaskScheduler {
    public final TaskQueue queue;

    public TaskStore(TaskQueue queue) {
        this.queue = queue;
    }

    public Object runGuarded(Callable<?> section) {
        try {
            return queue.execute(db -> {
                try {
                    return section.call();
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
        } catch (SQLException e) {
            throw new TaskException("Error obtaining the lock", e);
        }
    }
}
