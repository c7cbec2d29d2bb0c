// Stand-in for Media3's CuesWithTiming.
package m4;

import java.util.List;

public final class a_2 {
    public final List<?> cues;
    public final long startTimeUs;
    public final long durationUs;

    public a_2(List<?> cues, long startTimeUs, long durationUs) {
        // Media3's class also derives endTimeUs, but this stub does not.
        this.cues = cues;
        this.startTimeUs = startTimeUs;
        this.durationUs = durationUs;
    }
}
