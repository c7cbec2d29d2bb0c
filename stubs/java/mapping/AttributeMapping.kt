// Stand-in for RevenueCat's toBackendMap: each attribute as its value.
package mapping

import cache.SubscriberAttribute

object AttributeMapping {
    @JvmStatic
    fun toBackendMap(attributes: Map<String, SubscriberAttribute>): Map<String, Any?> =
        attributes.mapValues { mapOf("value" to it.value.value) }
}
