// Stand-in for Media3's Assertions and Log statics.
package d3;

public final class a_2 {
    /** checkState. */
    public static void l(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    /** checkState with a message. */
    public static void k(String message, boolean expression) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }

    /** Log.w. */
    public static void O(String tag, String message, Throwable throwable) {
        android.util.Log.w(tag, message, throwable);
    }
}
