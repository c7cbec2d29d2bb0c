// Stand-in for merged kotlinx / DataStore / RevenueCat suspend lambdas: kind 1 sends a channel flow's
// upstream into its producer, kind 7 is the DataStore write actor's consumer loop, kind 15 (the
// four-argument form) prefetches one blob.
package cd

import app.operation.BlobPrefetcher
import dg.BufferedChannelFlow
import k2.UpdateMessage
import k2.WriteActor
import kotlinx.coroutines.channels.SendChannel

@Suppress("UNCHECKED_CAST")
class CapturedSuspendLambda(val first: Any?, val second: Any?, val kind: Int) : suspend (Any?) -> Unit {
    override suspend fun invoke(p1: Any?) {
        if (kind == 1) {
            val producer = p1 as SendChannel<Any?>
            (first as BufferedChannelFlow).upstream.collect { producer.send(it) }
            return
        }
        val actor = first as WriteActor
        // Runs messages until every counted one has been handled; a new message after that starts a
        // new consumer.
        do {
            actor.consume(actor.messageQueue.receive() as UpdateMessage)
        } while (actor.remainingMessages.count.decrementAndGet() != 0)
    }
}

fun CapturedSuspendLambda(prefetcher: Any?, blobId: Any?, completion: Any?, kind: Int): suspend (Any?) -> Any? =
    { (prefetcher as BlobPrefetcher).prefetch(blobId as String) }
