// Stand-in for Media3's PlaybackInfo: timeline, period id, discontinuity start and position.
package i3;

public class r0_2 {
    public final a3.y0_2 a;
    public final a3.MediaPeriodId b;
    public final long d;
    public final long s;

    public r0_2(a3.y0_2 timeline, a3.MediaPeriodId periodId, long discontinuityStartPositionUs, long positionUs) {
        this.a = timeline;
        this.b = periodId;
        this.d = discontinuityStartPositionUs;
        this.s = positionUs;
    }
}
