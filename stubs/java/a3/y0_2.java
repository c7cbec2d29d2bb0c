// Stand-in for Media3's Timeline: a single-period timeline (or empty when it has no period).
package a3;

public class y0_2 {
    private final Object periodUid;
    private final long positionInWindowUs;

    public y0_2() {
        this(null, 0L);
    }

    public y0_2(Object periodUid, long positionInWindowUs) {
        this.periodUid = periodUid;
        this.positionInWindowUs = positionInWindowUs;
    }

    /** isEmpty. */
    public boolean p() {
        return periodUid == null;
    }

    /** getPeriodByUid: fills the period. */
    public Period g(Object uid, Period period) {
        period.e = uid.equals(periodUid) ? positionInWindowUs : 0L;
        return period;
    }
}
