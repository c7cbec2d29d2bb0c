// Stand-in for Google datatransport's SynchronizationException: the store's guard could not be taken.
package scheduling;

public class TaskException extends RuntimeException {
    public TaskException(String message, Throwable cause) {
        super(message, cause);
    }
}
