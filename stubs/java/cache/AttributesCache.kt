// Stand-in for RevenueCat's SubscriberAttributesCache: per-user attributes in memory, each marked synced or not.
package cache

class SubscriberAttribute(@JvmField val key: String, @JvmField val value: String?, @JvmField val isSynced: Boolean)

class AttributesCache {
    /**
     * Kept only in memory and lost with the process; RevenueCat's cache persists attributes to
     * device storage.
     */
    private val byUser = LinkedHashMap<String, MutableMap<String, SubscriberAttribute>>()

    @Synchronized
    fun put(user: String, attribute: SubscriberAttribute) {
        byUser.getOrPut(user) { LinkedHashMap() }[attribute.key] = attribute
    }

    @Synchronized
    fun readAll(): Map<String, Map<String, SubscriberAttribute>> = byUser.mapValues { LinkedHashMap(it.value) }

    /** Marks the sent attributes synced, unless they changed since. */
    @Synchronized
    fun markSynced(user: String, sent: Map<String, SubscriberAttribute>) {
        val current = byUser[user] ?: return
        for ((key, attribute) in sent) {
            if (current[key] === attribute) current[key] = SubscriberAttribute(key, attribute.value, true)
        }
    }

    companion object {
        @JvmStatic
        fun unsyncedAttributes(user: String, attributes: Map<String, SubscriberAttribute>): Map<String, SubscriberAttribute> =
            attributes.filterValues { !it.isSynced }
    }
}
