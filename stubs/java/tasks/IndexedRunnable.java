// Stand-in for a merged R8 runnable; kind 28 drops a finished request from the monitor's list.
package tasks;

import app.operation.DataHolder;
import java.util.List;

public final class IndexedRunnable implements Runnable {
    private final Object first;
    private final Object second;
    private final Object third;
    private final int kind;

    public IndexedRunnable(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 28) {
            ((List<?>) ((DataHolder) first).target).remove(third);
        }
    }
}
