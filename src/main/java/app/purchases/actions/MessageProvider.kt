package app.purchases.actions

import core.ErrorCode

/** Log-message lambdas keyed by [id]; each yields its text only when invoked. */
class MessageProvider(@JvmField val intent: ErrorCode, @JvmField val id: Int) : () -> Any {
    override fun invoke(): Any = when (id) {
        25 -> "No subscriber attributes to synchronize."
        else -> "Log message $id"
    }
}

/** Adapts the backend's error callback to the attribute-sync error handler (kind 5). */
class ErrorCallbackAdapter(@JvmField val handler: attributes.SyncErrorHandler, @JvmField val kind: Int) : (BillingError) -> Unit {
    override fun invoke(error: BillingError) {
        handler.invoke(error)
    }
}
