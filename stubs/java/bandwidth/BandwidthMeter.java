// Stand-in for Media3's DefaultBandwidthMeter: the bitrate estimate, the open sample and its counters.
package bandwidth;

import android.content.Context;

public class BandwidthMeter {
    public final Context context;
    public final boolean resetOnNetworkChange;
    public int networkType;
    public String countryCode;
    public long bitrateEstimate;
    public int streamCount;
    public long sampleStartTime;
    public long sampleBytes;
    public long totalBytes;
    public long totalElapsedTime;
    public final SlidingPercentile averager = new SlidingPercentile();
    /** The last reported sample: elapsed ms, bytes, bitrate. */
    public long[] lastSample;

    public BandwidthMeter(Context context, boolean resetOnNetworkChange) {
        this.context = context;
        this.resetOnNetworkChange = resetOnNetworkChange;
    }

    /** Initial estimate in bits per second for a C.NetworkType. */
    public long initialBitrateFor(int networkType) {
        switch (networkType) {
            case 2: return 6_100_000L; // wifi
            case 3: return 500_000L; // 2g
            case 4: return 1_000_000L; // 3g
            case 5: return 2_000_000L; // 4g
            case 9: case 10: return 5_700_000L; // 5g
            case 7: return 10_000_000L; // ethernet
            default: return 1_000_000L;
        }
    }

    /** Reports a sample unless it repeats an empty one with the same estimate. */
    public void reportSample(int elapsedMs, long bytes, long bitrate) {
        if (elapsedMs == 0 && bytes == 0 && lastSample != null && lastSample[2] == bitrate) return;
        lastSample = new long[] {elapsedMs, bytes, bitrate};
    }
}
