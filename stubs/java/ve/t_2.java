// Stand-in for the filesystem library's "not supported" error.
package ve;

public class t_2 extends Exception {
    public t_2(UnsupportedOperationException cause) {
        super("Operation not supported", cause);
    }
}
