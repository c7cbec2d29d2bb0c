package app.purchases.actions

import java.util.Date

/** Holds the customer info that purchases update; a completed purchase is applied before its callback runs. */
class PurchaseFlowController(@JvmField var customerInfo: CustomerInfo) {
    @JvmField var lastPurchaseDate: Date? = null
    @JvmField var lastReceipt: Receipt? = null

    /** The purchased ids join the active entitlements; the date and receipt are kept. */
    fun handlePurchasedCustomerInfoUpdate(date: Date, productIds: Set<String>, activeIds: Set<String>, receipt: Receipt) {
        customerInfo = CustomerInfo(customerInfo.appUserId, customerInfo.activeEntitlements + productIds + activeIds)
        lastPurchaseDate = date
        lastReceipt = receipt
    }
}

/** A store transaction: order id, the products bought and when. */
class Receipt(@JvmField val orderId: String?, @JvmField val productIds: List<String>, @JvmField val purchaseTime: Long)

/** The caller's purchase-completed callback. */
class CallbackHolder(private val block: (Receipt) -> Unit) {
    fun run(receipt: Receipt) = block(receipt)
}

/** The offering a purchase was presented from. */
class OfferingInfo(@JvmField val offeringId: String?)

/** The product ids and type a product query asks for. */
class ProductDetails(@JvmField val productIds: List<String>, @JvmField val productType: String)

/** Product-query callbacks of the cache request (kind 3). */
class PluginInvoker(@JvmField val onReceived: (List<Any?>) -> Unit, @JvmField val onError: (BillingError) -> Unit)

/** Product-query callbacks of the store request (kind 4). */
class PurchaseCallbackAction(@JvmField val onReceived: (List<Any?>) -> Unit, @JvmField val onError: (BillingError) -> Unit)

/** A cache entry of the product cache: its store, the entry it follows, and the product name and type. */
class Surface(@JvmField val store: products.ConfigStore, @JvmField val previous: Surface?, @JvmField val name: String, @JvmField val skuType: String)
