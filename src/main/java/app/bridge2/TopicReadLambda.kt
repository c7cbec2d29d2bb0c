package app.bridge2

import uc.Topic
import uc.TopicRepository

/**
 * Reads one value of a topic: the committed entry under the key the provider gives, or null when
 * the topic or entry is absent.
 */
class TopicReadLambda(
    val repository: TopicRepository,
    val topic: Topic,
    val key: String,
    val keyProvider: () -> String,
    val completion: Any?,
) : suspend (Any?) -> Any? {
    override suspend fun invoke(p1: Any?): Any? =
        TopicRepository.readCommitted(repository, topic)?.entries?.get(keyProvider())?.value
}
