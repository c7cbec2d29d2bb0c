// Stand-in for Media3's DefaultTrackSelector.Parameters.Builder: the two flags the asset loader sets.
package n3;

public final class h_2 {
    /** Force the highest supported bitrate. */
    public boolean r;
    /** Allow selection of tracks beyond the renderer's capabilities. */
    public boolean y;
}
