// Stand-in name for kotlin.ResultKt.throwOnFailure, for Java callers.
package results;

public final class CoroutineUtils {
    private CoroutineUtils() {}

    /** Throws the exception of a failed kotlin.Result; any other value passes. */
    public static void throwOnFailure(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }
}
