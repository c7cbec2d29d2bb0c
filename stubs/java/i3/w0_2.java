// Stand-in for Media3's PlaylistTimeline: the child timelines of each media source.
package i3;

public class w0_2 extends a3.y0_2 {
    public final a3.y0_2[] h;

    public w0_2(a3.y0_2... timelines) {
        this.h = timelines;
    }

    @Override
    public boolean p() {
        for (a3.y0_2 t : h) {
            if (!t.p()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public a3.Period g(Object uid, a3.Period period) {
        // The uid is ignored here; Media3 picks the child timeline by uid.
        for (a3.y0_2 t : h) {
            if (!t.p()) {
                return t.g(uid, period);
            }
        }
        return period;
    }
}
