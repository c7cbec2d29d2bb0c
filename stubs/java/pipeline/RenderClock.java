// Stand-in for Media3's VideoFrameProcessingTaskExecutor.
package pipeline;

public interface RenderClock {
}
