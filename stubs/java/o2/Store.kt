// Stand-in for AndroidX DataStore Preferences: Preferences.Key and MutablePreferences (a map of typed
// keys to values, serializable so that a file-backed store can keep it).
package o2

import java.io.Serializable

data class Key<T>(val name: String) : Serializable

class Store(values: Map<Key<*>, Any> = emptyMap()) : Serializable {
    private val values = LinkedHashMap(values)

    /** A snapshot copy, so the store may be edited while it is iterated. */
    fun asMap(): Map<Key<*>, Any> = LinkedHashMap(values)

    operator fun <T> get(key: Key<T>): T? = values[key] as T?

    operator fun <T> set(key: Key<T>, value: T) {
        values[key] = value as Any
    }

    fun <T> remove(key: Key<T>): T? = values.remove(key) as T?

    override fun equals(other: Any?) = other is Store && other.values == values

    override fun hashCode() = values.hashCode()
}

/** One record of a preferences store: the key its time stamp is kept under. */
class RecordStore(val key: Key<Long>)

/** The edit wrapper: runs the task on a mutable copy of the preferences and returns the copy. */
class RecordTaskWrapper(val task: suspend (Any?) -> Any?, val completion: Any?, val kind: Int) : suspend (Any?) -> Any? {
    override suspend fun invoke(p1: Any?): Any? = Store((p1 as Store).asMap()).also { task(it) }
}
