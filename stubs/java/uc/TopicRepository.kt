// Stand-in for RevenueCat's topic store: per topic, the committed snapshot of entries fetched as JSON
// ({"key": {"value": ..., "blob_id": ..., "prefetch": true}}), and the blob prefetcher they use.
package uc

import app.operation.BlobPrefetcher
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext

enum class Topic {
    CheckpointRules;

    fun topicName(): String = name.replaceFirstChar { it.lowercase() }
}

data class TopicEntry(val value: String?, val blobId: String?, val needsPrefetch: Boolean)

data class Committed(val entries: Map<String, TopicEntry>)

class TopicRepository(
    val fetcher: ContentFetcher,
    val options: FetchOptions,
    val blobPrefetcher: BlobPrefetcher,
    val ioContext: CoroutineContext = Dispatchers.IO,
) {
    val committed = ConcurrentHashMap<Topic, Committed>()

    companion object {
        @JvmStatic
        fun readCommitted(repository: TopicRepository, topic: Topic): Committed? = repository.committed[topic]

        /** Fetches topicName/key, commits what it holds over the topic's entries and returns the snapshot. */
        @JvmStatic
        suspend fun fetchTopic(repository: TopicRepository, topic: Topic, key: String): Any? {
            val json = JSONObject(String(repository.fetcher.fetch(repository.options, topic.topicName() + "/" + key), Charsets.UTF_8))
            val entries = LinkedHashMap(repository.committed[topic]?.entries ?: emptyMap())
            for (name in json.keys()) {
                val entry = json.getJSONObject(name)
                entries[name] = TopicEntry(entry.optString("value").takeIf { entry.has("value") },
                    entry.optString("blob_id").takeIf { entry.has("blob_id") }, entry.optBoolean("prefetch"))
            }
            return Committed(entries).also { repository.committed[topic] = it }
        }
    }
}
