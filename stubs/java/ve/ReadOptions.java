// Stand-in for the filesystem library's read options: the text encoding, or null for base64.
package ve;

public class ReadOptions {
    public final String encoding;

    public ReadOptions(String encoding) {
        this.encoding = encoding;
    }
}
