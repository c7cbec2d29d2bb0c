// Stand-in for Media3's MediaSourceHolderSnapshot: the holder's current timeline.
package i3;

public class v_2 {
    public a3.y0_2 b;

    public v_2(a3.y0_2 timeline) {
        this.b = timeline;
    }
}
