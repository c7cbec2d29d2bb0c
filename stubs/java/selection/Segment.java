// Stand-in for Media3 DefaultTrackSelector's per-group track info: its position in the group.
package selection;

public final class Segment {
    public final int position;

    public Segment(int position) {
        this.position = position;
    }
}
