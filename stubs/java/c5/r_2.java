// Stand-in for Media3's ExoPlayerImplInternal.PlaybackInfoUpdate.
package c5;

public class r_2 {
    /** Operation acks. */
    public final int c;
    /** Position discontinuity. */
    public final boolean d;
    /** Discontinuity reason. */
    public final int e;
    /** Playback info (i3.r0_2). */
    public final Object f;

    public r_2(int operationAcks, boolean positionDiscontinuity, int discontinuityReason, Object playbackInfo) {
        this.c = operationAcks;
        this.d = positionDiscontinuity;
        this.e = discontinuityReason;
        this.f = playbackInfo;
    }
}
