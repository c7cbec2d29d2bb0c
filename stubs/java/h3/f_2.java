// Stand-in for Media3's VideoFrameProcessingTaskExecutor.Task: work that may throw.
package h3;

public interface f_2 {
    void run() throws Exception;
}
