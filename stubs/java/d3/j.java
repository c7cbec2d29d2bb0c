// Stand-in for Media3's GlUtil.GlException.
package d3;

public class j extends Exception {
    public j(String message) {
        super(message);
    }
}
