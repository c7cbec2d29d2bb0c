/*
 * Builds one of three billing log messages on demand, as a no-argument function: variant picks the
 * template, and productData fills it.
 */
package app.billing

import app.callbacks.LogMessageFormatter
import kc.ErrorCode
import kotlin.jvm.internal.Lambda

class OfferingsLogMessage(
    val products: ErrorCode,
    val productData: Map<*, *>,
    val variant: Int
) : Lambda<Any>(0), () -> Any {

    override operator fun invoke(): Any {
        // Any variant other than 0 or 1 falls through to the product-count message, so negative or
        // unknown values still produce a message.
        return when (variant) {
            0 -> {
                // Each message starts with the joined entries of products.a() and a space
                val builder = StringBuilder().append(products.a().joinToString("")).append(' ')
                LogMessageFormatter.formatInto(arrayOf<Any>(productData), 1, "Caching term skus for receipts: \n %s", builder)
            }
            1 -> {
                val builder = StringBuilder().append(products.a().joinToString("")).append(' ')
                LogMessageFormatter.formatInto(arrayOf<Any>(productData), 1, "Retrieved productData: %s", builder)
            }
            else -> {
                val builder = StringBuilder().append(products.a().joinToString("")).append(' ')
                // Only the map's entry count is passed here, not the map itself, to match the %d
                // placeholder.
                LogMessageFormatter.formatInto(arrayOf<Any>(productData.size), 1, "Building offerings response with %d products", builder)
            }
        }
    }
}
