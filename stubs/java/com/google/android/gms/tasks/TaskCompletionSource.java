// Stand-in for Play services' TaskCompletionSource: the producer side of a Task; cancelling its token fails the task.
package com.google.android.gms.tasks;

import java.util.concurrent.CancellationException;

public class TaskCompletionSource<T> {
    private final Task<T> task = new Task<>();

    public TaskCompletionSource() {}

    public TaskCompletionSource(CancellationToken token) {
        token.onCanceled(() -> task.finish(null, new CancellationException("The task was cancelled.")));
    }

    public Task<T> getTask() {
        return task;
    }

    public void setResult(T result) {
        task.finish(result, null);
    }

    public void setException(Exception e) {
        task.finish(null, e);
    }

    public boolean trySetResult(T result) {
        return task.finish(result, null);
    }
}
