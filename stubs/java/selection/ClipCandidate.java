// Stand-in for Media3 DefaultTrackSelector's video track info: the fields its comparators read.
package selection;

public final class ClipCandidate {
    public final int rank;
    public final int score;
    public final boolean eligible;
    public final boolean preferred;

    public ClipCandidate(int rank, int score, boolean eligible, boolean preferred) {
        this.rank = rank;
        this.score = score;
        this.eligible = eligible;
        this.preferred = preferred;
    }

    /** Non-quality preferences: an eligible track beats one that is not, then a preferred one. */
    public static int compare(ClipCandidate a, ClipCandidate b) {
        int c = Boolean.compare(a.eligible, b.eligible);
        return c != 0 ? c : Boolean.compare(a.preferred, b.preferred);
    }
}
