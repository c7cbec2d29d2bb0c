// Stand-in for Media3's MediaPeriodId: period uid and whether it is an ad.
package a3;

import java.util.Objects;

public class MediaPeriodId {
    public final Object a;
    private final boolean ad;

    public MediaPeriodId(Object periodUid, boolean ad) {
        this.a = periodUid;
        this.ad = ad;
    }

    /** isAd. */
    public boolean b() {
        return ad;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MediaPeriodId && Objects.equals(a, ((MediaPeriodId) o).a) && ad == ((MediaPeriodId) o).ad;
    }

    @Override
    public int hashCode() {
        return Objects.hash(a, ad);
    }
}
