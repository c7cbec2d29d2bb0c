// Stand-in for Media3's InputStreamInfo: the input's format.
package h3;

public class w_2 {
    public final a3.Format b;

    public w_2(a3.Format format) {
        this.b = format;
    }
}
