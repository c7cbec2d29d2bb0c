// Stand-in for a merged datatransport store lambda; kind 28 is the event store's clean-up: events whose
// context is gone are dropped.
package tasks;

import java.util.concurrent.Callable;

import storage.TaskQueue;

public class TaskWrapper implements Callable<Object> {
    public final TaskQueue queue;
    public final int kind;

    public TaskWrapper(TaskQueue queue, int kind) {
        this.queue = queue;
        this.kind = kind;
    }

    @Override
    public Object call() {
        return queue.getDatabase().delete("events", "context_id NOT IN (SELECT _id FROM transport_contexts)", null);
    }
}
