// Stand-in for Media3's DefaultTrackSelector.
package n3;

public final class c_2 {
    public final i parameters;

    public c_2(i parameters) {
        this.parameters = parameters;
    }
}
