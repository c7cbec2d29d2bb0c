package app.continuation

/**
 * A suspend action built from captured values; kind 10 calls the captured one-argument suspend
 * callback with the captured argument.
 */
@Suppress("UNCHECKED_CAST")
class SuspendLambda(val callback: Any?, val argument: Any?, val extra: Any?, val kind: Int) : suspend () -> Any? {
    override suspend fun invoke(): Any? = (callback as suspend (Any?) -> Any?)(argument)
}
