// Stand-in for Media3's VideoFrameProcessingException.
package video;

public class ProcessingError extends Exception {
    public ProcessingError(String message) {
        super(message);
    }

    public ProcessingError(Throwable cause) {
        super(String.valueOf(cause), cause);
    }

    /** Wraps the exception, or returns it unchanged when it already is one. */
    public static ProcessingError from(Exception e) {
        return e instanceof ProcessingError ? (ProcessingError) e : new ProcessingError(e);
    }
}
