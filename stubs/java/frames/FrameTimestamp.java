// Stand-in for a Media3 frame's timing: presentation timestamp, sequence number and order.
package frames;

public final class FrameTimestamp {
    public final long timestamp;
    public final long sequence;
    public final int order;

    public FrameTimestamp(long timestamp, long sequence, int order) {
        this.timestamp = timestamp;
        this.sequence = sequence;
        this.order = order;
    }
}
