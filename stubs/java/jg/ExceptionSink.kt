// Stand-in for a completion sink: completed once, with an error or null for none.
package jg

open class ExceptionSink {
    var completed = false
    var error: Throwable? = null

    fun complete(error: Throwable?) {
        if (completed) return
        completed = true
        this.error = error
    }
}

/** Where the sink's completion comes from. */
class ExceptionSource
