// Stand-in for a serial work queue: runs the queued tasks in order.
package executors;

import java.util.ArrayDeque;

public class WorkQueue {
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();

    public synchronized void add(Runnable task) {
        tasks.add(task);
    }

    public void processQueue() {
        Runnable task;
        while ((task = poll()) != null) task.run();
    }

    private synchronized Runnable poll() {
        return tasks.poll();
    }
}
