// Stand-in for Media3's VideoFrameProcessingTaskExecutor: runs tasks one at a time on its executor.
package video;

import java.util.concurrent.Executor;

public class SerialTaskRunner {
    private final Executor executor;

    public SerialTaskRunner(Executor executor) {
        this.executor = executor;
    }

    public void submit(Runnable task, boolean isFlushingTask) {
        executor.execute(task);
    }
}
