// Stand-in for Media3's VideoFrameProcessingException.
package a3;

public class g1_2 extends video.ProcessingError {
    public g1_2(Throwable cause) {
        super(String.valueOf(cause));
        initCause(cause);
    }

    /** Wraps the exception, or returns it unchanged when it already is one. */
    public static g1_2 a(Exception e) {
        return e instanceof g1_2 ? (g1_2) e : new g1_2(e);
    }
}
