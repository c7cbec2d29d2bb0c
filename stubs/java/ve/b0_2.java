// Stand-in for the filesystem library's read options: the text encoding, or null for base64.
package ve;

public class b0_2 {
    public final String encoding;

    public b0_2(String encoding) {
        this.encoding = encoding;
    }
}
