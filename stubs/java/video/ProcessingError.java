// Stand-in for Media3's VideoFrameProcessingException.
package video;

public class ProcessingError extends Exception {
    public ProcessingError(String message) {
        super(message);
    }
}
