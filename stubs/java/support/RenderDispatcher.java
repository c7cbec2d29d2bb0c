// Stand-in for Media3's FrameConsumptionManager: hands frames to the next stage as it has room, keeping the
// rest in order; the end of the stream follows the last queued frame. The GL work itself is the stages'.
package support;

import app.operation.FrameSource;
import java.util.ArrayDeque;
import pipeline.OperationEffect;
import pipeline.RenderClock;
import pipeline.RenderConfig;
import pipeline.RenderTarget;

public final class RenderDispatcher {
    private final OperationEffect producer;
    private final RenderTarget consumer;
    private final ArrayDeque<Object[]> pending = new ArrayDeque<>();
    private int capacity;

    public RenderDispatcher(RenderConfig config, OperationEffect producer, RenderClock clock, RenderTarget consumer) {
        this.producer = producer;
        this.consumer = consumer;
    }

    public synchronized void onReady() {
        Object[] next = pending.poll();
        if (next == null) {
            capacity++;
            return;
        }
        consumer.queueFrame((FrameSource) next[0], (Long) next[1]);
        if (pending.peek() != null && pending.peek()[0] == null) {
            pending.poll();
            consumer.signalEnd();
        }
    }

    public synchronized void onFrame(FrameSource frame, long presentationTimeUs) {
        if (capacity > 0) {
            capacity--;
            consumer.queueFrame(frame, presentationTimeUs);
        } else {
            pending.add(new Object[] {frame, presentationTimeUs});
        }
    }

    public synchronized void onEnded() {
        if (pending.isEmpty()) {
            consumer.signalEnd();
        } else {
            pending.add(new Object[] {null, 0L});
        }
    }

    public void onFirstFrame(FrameSource frame) {
        producer.releaseFrame(frame);
    }
}
