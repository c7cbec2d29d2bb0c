// Stand-in for a pipeline stage that receives result items.
package pipeline;

public interface ResultConsumer {
    void deliver(ResultItem item);
}
