// Stand-in for Capacitor Filesystem's error mapping: the message and code a failed method rejects with.
package h0

import ve.FileMissingException

class CallError(val message: String, val code: String?)

object ErrorMapper {
    fun toCallError(methodName: String, error: Throwable): CallError =
        if (error is FileMissingException) CallError("$methodName: ${error.message}", "DOES_NOT_EXIST")
        else CallError("$methodName: ${error.message ?: error.javaClass.simpleName}", null)
}
