// Stand-in for Media3's DefaultBandwidthMeter network-type listener: holds the meter it updates.
package bandwidth;

public class BandwidthListener {
    public final BandwidthMeter estimator;

    public BandwidthListener(BandwidthMeter estimator) {
        this.estimator = estimator;
    }
}
