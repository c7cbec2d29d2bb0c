// Stand-in for androidx.core.util.Preconditions.checkArgument.
package y1;

public final class Preconditions {
    private Preconditions() {}

    /**
     * AndroidX's version takes the condition first.
     */
    public static void checkArgument(String message, boolean condition) {
        if (!condition) throw new IllegalArgumentException(message);
    }
}
