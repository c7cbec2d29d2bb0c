// Stand-in for AndroidX Core's Preconditions, message first.
package util;

public final class Checks {
    public static void checkArgument(String message, boolean condition) {
        if (!condition) throw new IllegalArgumentException(message);
    }

    public static void checkState(String message, boolean condition) {
        if (!condition) throw new IllegalStateException(message);
    }
}
