// Stand-in for Media3's ExoPlayerImpl: the fields the playback-info update reads, and updatePlaybackInfo (C) which records the info applied.
package i3;

import java.util.ArrayList;
import java.util.List;

public class w_2 {
    /** Pending operation acks. */
    public int C;
    /** Pending discontinuity reason. */
    public int D;
    /** Pending discontinuity flag. */
    public boolean E;
    /** Current playback info. */
    public r0_2 R0;
    public int S0;
    public long T0;
    /** Media source holder snapshots. */
    public final List<Object> o = new ArrayList<>();
    public final a3.Period n = new a3.Period();
    /** Position (ms) of the last discontinuity reported, or null. */
    public Long lastDiscontinuityPositionMs;

    public w_2(r0_2 info) {
        this.R0 = info;
    }

    /** updatePlaybackInfo: applies the info and records a reported discontinuity's position. */
    public void C(r0_2 info, int timelineChangeReason, boolean positionDiscontinuity, int discontinuityReason, long discontinuityPositionMs) {
        R0 = info;
        lastDiscontinuityPositionMs = positionDiscontinuity ? discontinuityPositionMs : null;
    }
}
