package app.purchases.actions

/** RevenueCat's Offerings: the current offering's id and every offering by id. */
class OfferingSet(@JvmField val currentOfferingId: String?, @JvmField val all: Map<String, Any?>)

/** The one callback that offerings results go to; exactly one argument is non-null. */
object OfferingsBridge {
    @JvmStatic
    var callback: (OfferingSet?, BillingError?) -> Any? = { _, _ -> Unit }
}

/** Firebase Components' container: components by type. */
open class ComponentLookup(private val components: Map<Class<*>, Any>) {
    open fun get(type: Class<*>): Any? = components[type]
}

/** An unknown helper passed on inside a SourceEvent. */
class NotificationHelper
