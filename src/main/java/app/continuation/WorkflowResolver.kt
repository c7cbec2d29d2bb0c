package app.continuation

import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

/**
 * Resolves workflow bodies by id through the loader it is given, one at a time per permit, and
 * keeps the ids whose load failed for performRetry.
 */
class WorkflowResolver(private val loader: suspend (String) -> Any?, permits: Int = 1) {
    val semaphore = Semaphore(permits)
    val failed = LinkedHashSet<String>()

    suspend fun resolveWorkflowBody(id: String): Any? =
        try {
            loader(id)
        } catch (e: Exception) {
            synchronized(failed) { failed.add(id) }
            throw e
        }

    suspend fun resolve(key: String): Any? = semaphore.withPermit { resolveWorkflowBody(key) }

    /** Resolves again up to count of the failed ids; those that load are dropped from failed. */
    suspend fun performRetry(count: Int) {
        val ids = synchronized(failed) { failed.take(count) }
        for (id in ids) {
            runCatching { resolve(id) }.onSuccess { synchronized(failed) { failed.remove(id) } }
        }
    }
}
