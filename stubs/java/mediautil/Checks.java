// Stand-in for Media3's Assertions.
package mediautil;

public final class Checks {
    public static void checkArgument(boolean condition) {
        if (!condition) throw new IllegalArgumentException();
    }

    public static void checkArgumentWithMessage(String message, boolean condition) {
        if (!condition) throw new IllegalArgumentException(message);
    }

    public static void checkState(boolean condition) {
        if (!condition) throw new IllegalStateException();
    }

    public static void checkStateWithMessage(String message, boolean condition) {
        if (!condition) throw new IllegalStateException(message);
    }
}
