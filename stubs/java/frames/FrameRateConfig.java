// Stand-in for Media3's FlacStreamMetadata: the sample rate and the total sample count.
package frames;

public class FrameRateConfig {
    public final int sampleRate;
    public final long sampleCount;

    public FrameRateConfig(int sampleRate, long sampleCount) {
        this.sampleRate = sampleRate;
        this.sampleCount = sampleCount;
    }
}
