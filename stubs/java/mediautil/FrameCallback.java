// Stand-in for Media3's SeiConsumer: consumes an SEI buffer at a presentation time.
package mediautil;

public interface FrameCallback {
    void consume(long presentationTimeUs, TimingInfo buffer);
}
