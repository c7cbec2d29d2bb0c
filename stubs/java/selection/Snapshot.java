// Stand-in for Media3 DefaultTrackSelector's text track info: a score that decides between two tracks.
package selection;

public final class Snapshot {
    public final int score;

    public Snapshot(int score) {
        this.score = score;
    }

    public int compareAgainst(Snapshot other) {
        return Integer.compare(score, other.score);
    }
}
