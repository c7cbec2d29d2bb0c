// Stand-in for RevenueCat's SubscriberAttributesManager and its sync callbacks: the attribute cache,
// the backend, and per-user success / error handling that counts answers toward one completion.
package attributes

import app.purchases.actions.BillingError
import cache.AttributesCache
import cache.SubscriberAttribute
import kotlin.jvm.internal.Ref

class AttributesManager(@JvmField val cache: Any, @JvmField val backend: Any)

/** Counts one answer; the completion runs when all [total] requests have answered. */
private fun answered(counter: Ref.IntRef, total: Int, completion: (() -> Any?)?) {
    val done = synchronized(counter) { ++counter.element == total }
    if (done) completion?.invoke()
}

class SyncSuccessHandler(
    val manager: AttributesManager, val user: String, val attributes: Map<String, SubscriberAttribute>,
    val onError: (Any?, Any?) -> Any?, val description: String?, val counter: Ref.IntRef,
    val completion: (() -> Any?)?, val total: Int,
) : (Any?) -> Any? {
    override fun invoke(result: Any?): Any? {
        (manager.cache as AttributesCache).markSynced(user, attributes)
        answered(counter, total, completion)
        return Unit
    }
}

class SyncErrorHandler(
    val manager: AttributesManager, val user: String, val attributes: Map<String, SubscriberAttribute>,
    val onError: (Any?, Any?) -> Any?, val counter: Ref.IntRef, val completion: (() -> Any?)?, val total: Int,
) : (Any?) -> Any? {
    override fun invoke(error: Any?): Any? {
        onError(error as BillingError, user)
        answered(counter, total, completion)
        return Unit
    }
}

/** Routes a backend answer: an error to [failure], anything else to [success]. */
class SyncResultHandler(val kind: Int, val success: SyncSuccessHandler, val failure: SyncErrorHandler) : (Any?) -> Any? {
    override fun invoke(result: Any?): Any? = if (result is BillingError) failure(result) else success(result)
}
