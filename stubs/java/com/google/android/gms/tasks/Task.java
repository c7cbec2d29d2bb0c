// Stand-in for Play services' Task: a result that completes once and hands it to its listeners (run at once here).
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {
    private boolean complete;
    private T result;
    private Exception exception;
    private final List<Object[]> listeners = new ArrayList<>();

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized T getResult() {
        // A failed task throws IllegalStateException and an unfinished task gives null, while Play
        // services throws RuntimeExecutionException and IllegalStateException.
        if (exception != null) throw new IllegalStateException(exception);
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    /** Completes the task once; a later completion is ignored and reported as false. */
    boolean finish(T value, Exception error) {
        List<Object[]> waiting;
        synchronized (this) {
            if (complete) return false;
            complete = true;
            result = value;
            exception = error;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        // Listeners run on the completing or adding thread, while Play services runs them on the
        // main thread.
        for (Object[] entry : waiting) deliver(entry);
        return true;
    }

    /** role: 0 success, 1 failure, 2 complete (a listener may implement several of them). */
    @SuppressWarnings("unchecked")
    private void deliver(Object[] entry) {
        Object listener = entry[1];
        int role = (Integer) entry[0];
        if (role == 2) {
            ((OnCompleteListener<T>) listener).onComplete(this);
        } else if (role == 0) {
            if (exception == null) ((OnSuccessListener<T>) listener).onSuccess(result);
        } else if (exception != null) {
            ((OnFailureListener) listener).onFailure(exception);
        }
    }

    private Task<T> add(int role, Object listener) {
        Object[] entry = {role, listener};
        synchronized (this) {
            if (!complete) {
                listeners.add(entry);
                return this;
            }
        }
        deliver(entry);
        return this;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        return add(0, listener);
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        return add(1, listener);
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        return add(2, listener);
    }
}
