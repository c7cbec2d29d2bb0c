// Stand-in for Media3's SlidingPercentile: the weighted samples behind the bitrate estimate.
package bandwidth;

import java.util.ArrayList;

public class SlidingPercentile {
    public final ArrayList<long[]> samples = new ArrayList<>();
    public int nextIndex = -1;
    public int totalWeight;
    public int recycledCount;
}
