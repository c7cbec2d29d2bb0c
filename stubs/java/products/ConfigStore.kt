// Stand-in for RevenueCat's product cache and Play Billing store client. Play Billing is not
// available: product queries answer with no products.
package products

import app.purchases.actions.PluginInvoker
import app.purchases.actions.ProductDetails
import app.purchases.actions.PurchaseCallbackAction
import app.purchases.actions.Surface
import core.CacheKey
import core.DelayMode

class ConfigStore(@JvmField val productCache: ProductCache, @JvmField val storeClient: StoreClient)

/** Product requests by key; callers of a request already waiting join its callback list. */
class ProductCache(@JvmField val dispatcher: Any?) {
    @JvmField val state = LinkedHashMap<CacheKey, MutableList<Pair<Surface, PluginInvoker>>>()

    /** Returns true for a new request, false when it joined a waiting one. */
    fun register(state: MutableMap<CacheKey, MutableList<Pair<Surface, PluginInvoker>>>, key: CacheKey, dispatcher: Any?, ids: List<String>, callback: Pair<Surface, PluginInvoker>, delay: DelayMode): Boolean {
        val waiting = state[key]
        if (waiting != null) { waiting.add(callback); return false }
        state[key] = mutableListOf(callback)
        return true
    }
}

class ProductQuery(@JvmField val productType: String, @JvmField val productIds: List<String>)

/** Hands a query's products to the callback. */
class Handler(@JvmField val store: ConfigStore, @JvmField val userId: String, @JvmField val details: ProductDetails, @JvmField val callback: PurchaseCallbackAction) : (List<Any?>) -> Unit {
    override fun invoke(products: List<Any?>) = callback.onReceived(products)
}

class StoreClient {
    fun queryProducts(userId: String, query: ProductQuery, handler: Handler, callback: PurchaseCallbackAction) = handler(emptyList())
}
