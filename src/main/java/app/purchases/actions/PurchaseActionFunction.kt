/*
 * Packs up to five untyped values and a case number into a no-argument function, so that a
 * purchase step can be built now and run later. On invoke, caseIndex picks a branch, and that
 * branch casts the params to the types it expects. A wrong type therefore fails with
 * ClassCastException when the function runs, not when it is built. The branches cover these steps:
 * updating customer info after a purchase, logging a product change, uploading unsynced
 * attributes, registering a product-cache lookup, and querying products from the store client.
 */
package app.purchases.actions

import attributes.AttributesManager
import attributes.SyncErrorHandler
import attributes.SyncResultHandler
import attributes.SyncSuccessHandler
import backend.AttributesBackend
import cache.AttributesCache
import core.CacheKey
import core.DelayMode
import core.ErrorCode
import core.ErrorCodeRouter
import core.LogConfig
import core.LoggerProvider
import endpoints.AttributesEndpoint
import java.util.Date
import mapping.AttributeMapping
import models.ProductInfo
import models.ReplacementModeStr
import network.RequestClient
import products.ConfigStore
import products.Handler
import products.ProductQuery
import text.Formatting

/**
 * Deferred purchase action; [caseIndex] selects which action [invoke] runs on the captured values.
 */
class PurchaseActionFunction(val param: Any?, val param2: Any?, val param3: Any?, val param4: Any?, val param5: Any?, val caseIndex: Int) :
    () -> Any? {
    /**
     * Any caseIndex other than 0 to 3 falls into the else branch, so the product query is also the
     * default action.
     */
    override fun invoke(): Any? = when (caseIndex) {
        0 -> {
                    val controller = param as PurchaseFlowController
                    val purchaserInfo = param2 as Date
                    val productIDs = param3 as Set<String>
                    val purchase = param4 as Receipt
                    val callback = param5 as CallbackHolder
                    controller.handlePurchasedCustomerInfoUpdate(purchaserInfo, productIDs, productIDs, purchase)
                    // The callback runs only after the customer-info update returns, and it gets
                    // the same Receipt.
                    callback.run(purchase)
                    Unit
                }
        1 -> {
                    // The parts of the error code's type are joined with no separator and followed
                    // by a space, which forms the prefix that formatInto writes into.
                    val builder = StringBuilder().append((param as ErrorCode).getType().joinToString("")).append(' ')
                    // Nullable parts are appended as they are, so a missing product, old id, mode
                    // or offering shows as "null". The " - offering: " label appears only when an
                    // offering id is present.
                    val details = StringBuilder(" ").append(param2 as ProductInfo?).append(' ')
                        .append((param3 as OfferingInfo?)?.offeringId?.let { " - offering: $it" })
                        .append(" oldProductId: ").append(param4 as String?)
                        .append(" replacementMode ").append(param5 as ReplacementModeStr?).toString()
                    // This branch returns whatever formatInto returns. The one-element array fills
                    // the single %s.
                    Formatting.formatInto(arrayOf<Any?>(details), 1, "Product change started: %s", builder)
                }
        2 -> {
                    val manager = param as AttributesManager
                    val cache = manager.cache as AttributesCache
                    // The cache stays locked only while it is read and filtered, not during the
                    // network requests below.
                    val unsynced = synchronized(cache) {
                        cache.readAll()
                            .mapValues { (key, value) -> AttributesCache.unsyncedAttributes(key, value) }
                            .filter { it.value.isNotEmpty() }
                    }
                    // Blank keys are dropped, so a key made only of whitespace is never sent to
                    // the backend.
                    val toSync = unsynced.filterKeys { !it.isBlank() }
                    // With nothing to sync, the branch logs a message and then runs the completion
                    // directly, if there is one.
                    if (toSync.isEmpty()) {
                        val intent = ErrorCode.DEBUG
                        val message = MessageProvider(intent, 25)
                        // caseForOrdinal maps the code's ordinal to a group, and that group picks
                        // the logger method. Only the error group skips the configured-level
                        // check.
                        when (ErrorCodeRouter.caseForOrdinal[intent.ordinal]) {
                            1, 5, 8, 9 -> {
                                val level = LogLevel.DEBUG
                                val handler = LoggerProvider.handler
                                // The message is logged only when the configured level is at or
                                // below DEBUG, so its text is built only in that case.
                                if (LogConfig.logLevel <= level) {
                                    handler.debug(Formatting.levelPrefix(level, StringBuilder("[Purchases] - ")), message.invoke() as String)
                                }
                            }
                            // Errors bypass the level check and always reach the handler.
                            2, 6, 12, 14 -> LoggerProvider.handler.error(message.invoke() as String, null)
                            3, 10, 11, 13 -> {
                                val level = LogLevel.WARN
                                val handler = LoggerProvider.handler
                                if (LogConfig.logLevel <= level) {
                                    handler.warn(Formatting.levelPrefix(level, StringBuilder("[Purchases] - ")), message.invoke() as String)
                                }
                            }
                            4, 7 -> {
                                val level = LogLevel.INFO
                                val handler = LoggerProvider.handler
                                if (LogConfig.logLevel <= level) {
                                    handler.info(Formatting.levelPrefix(level, StringBuilder("[Purchases] - ")), message.invoke() as String)
                                }
                            }
                        }
                        (param2 as (() -> Any?)?)?.invoke()
                    } else {
                        // The total and the shared counter go to both handlers for every key, so
                        // all the handlers count against the same total. For example, three keys
                        // give a size of 3.
                        val size = toSync.size
                        val counter = kotlin.jvm.internal.Ref.IntRef()
                        val delay = param3 as DelayMode
                        val onError = param4 as (Any?, Any?) -> Any?
                        val description = param5 as String?
                        val completion = param2 as (() -> Any?)?
                        for ((key, value) in toSync) {
                            // Each key gets its own request to its own AttributesEndpoint, with
                            // the mapped attributes under the "attributes" field.
                            val backend = manager.backend as AttributesBackend
                            val body = AttributeMapping.toBackendMap(value)
                            // Both handlers get the same key and value, so each result is tied to
                            // the attributes that were sent for that key.
                            val onSuccess = SyncSuccessHandler(manager, key, value, onError, description, counter, completion, size)
                            val onFailure = SyncErrorHandler(manager, key, value, onError, counter, completion, size)
                            (backend.client as RequestClient)
                                .performRequest(AttributesEndpoint(key), mapOf("attributes" to body), delay, ErrorCallbackAdapter(onFailure, 5),
                                    SyncResultHandler(0, onSuccess, onFailure), key)
                        }
                    }
                    Unit
            }
        3 -> {
                    val store = param as ConfigStore
                    val getter = store.productCache
                    val name = param2 as String
                    val skuType = param3 as String
                    val productIdKeys = arrayOf(name, skuType)
                    // The new Surface ties the store, the caller's Surface and both lookup strings
                    // together. It is paired with the callback as the registered payload.
                    val entry = Surface(store, param5 as Surface, name, skuType)
                    val callback = param4 as PluginInvoker
                    val subscriber = listOf(*productIdKeys)
                    // The key is built from name and skuType, and the same two strings make up the
                    // subscriber list.
                    val cacheKey = CacheKey(name, skuType, getter, subscriber, 1)
                    // Registration holds the cache's lock, so the state and dispatcher read here
                    // are passed under the same lock.
                    synchronized(getter) {
                        getter.register(getter.state, cacheKey, getter.dispatcher, subscriber, Pair(entry, callback), DelayMode.NONE)
                    }
                    Unit
                }
        else -> {
                    val store = param as ConfigStore
                    val storeClient = store.storeClient
                    val clientUserId = param2 as String
                    val callback = param4 as PurchaseCallbackAction
                    // The callback goes into the Handler and is also passed straight to
                    // queryProducts.
                    val handler = Handler(store, clientUserId, param5 as ProductDetails, callback)
                    storeClient.queryProducts(clientUserId, param3 as ProductQuery, handler, callback)
                    Unit
                }
    }

}
