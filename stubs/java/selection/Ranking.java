// Stand-in for Media3 DefaultTrackSelector's audio track info: naturally ordered by its score.
package selection;

public final class Ranking implements Comparable<Ranking> {
    public final int score;

    public Ranking(int score) {
        this.score = score;
    }

    public int rankAgainst(Ranking other) {
        return Integer.compare(score, other.score);
    }

    @Override
    public int compareTo(Ranking other) {
        return rankAgainst(other);
    }
}
