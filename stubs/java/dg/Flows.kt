// Stand-ins for kotlinx.coroutines flow internals: a buffered channel flow, the operator flows DataStore
// chains (onStart, takeWhile, dropWhile, map of states, onCompletion), collectors and emitAll.
@file:Suppress("UNCHECKED_CAST")

package dg

import cd.ScopedSuspendLambda
import cg.ProducerChannel
import k2.StoreReadFailure
import k2.StoreValue
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** The upstream sent through a channel of the given capacity and overflow, collected in context. */
class BufferedChannelFlow(
    val upstream: Flow<Any?>,
    val capacity: Int = -3,
    val overflow: BufferOverflow = BufferOverflow.SUSPEND,
    val context: CoroutineContext = EmptyCoroutineContext,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        coroutineScope { ScopedSuspendLambda(collector, this@BufferedChannelFlow, 2).invoke(this) }
    }
}

/** Kind 0 is onStart(first) on second, kind 2 takeWhile(second) on first, kind 1 dropWhile(second) on first. */
class TransformedFlow(val kind: Int, val first: Any?, val second: Any?) : Flow<Any?> by when (kind) {
    0 -> (second as Flow<Any?>).onStart { (first as suspend (Any?) -> Any?)(this) }
    2 -> (first as Flow<Any?>).takeWhile { (second as suspend (Any?) -> Any?)(it) as Boolean }
    else -> (first as Flow<Any?>).dropWhile { (second as suspend (Any?) -> Any?)(it) as Boolean }
}

/** Kind 2 maps DataStore states to their values; a read failure rethrows its exception. */
class WrappedFlow(val upstream: Flow<Any?>, val kind: Int) : Flow<Any?> by upstream.map({ state ->
    when (state) {
        is StoreValue -> state.value
        is StoreReadFailure -> throw state.readException
        else -> throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
    }
})

/** Runs the action when collection ends, normally, by error or by cancellation. */
class CompletionFlow(val upstream: Flow<Any?>, val action: suspend (Any?) -> Any?) : Flow<Any?> by upstream.onCompletion({ action(it) })

/** A collector that already holds an error. */
class FailedCollector(val error: Throwable) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = throw error
}

/** The upstream of a collect-latest flow. */
class MergingChannelFlow(val upstream: Flow<Any?>) : Flow<Any?> by upstream

/** Kind 5: each value cancels the job started for the previous one, then is sent on in a new job. */
class ForwardingCollector(val previous: kotlin.jvm.internal.Ref.ObjectRef<Any?>, val producer: ProducerChannel, val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        (previous.element as Job?)?.let {
            it.cancel(ChildCancelledException())
            it.join()
        }
        previous.element = producer.launch(start = kotlinx.coroutines.CoroutineStart.UNDISPATCHED) { producer.send(value) }
    }
}

class ChildCancelledException : kotlinx.coroutines.CancellationException("Child of the scoped flow was cancelled")

object FlowChannels {
    /** Emits every element in order; with consume, the channel is cancelled on the way out. */
    suspend fun emitAllFrom(collector: FlowCollector<Any?>, channel: ReceiveChannel<Any?>, consume: Boolean) {
        var cause: Throwable? = null
        try {
            for (element in channel) collector.emit(element)
        } catch (e: Throwable) {
            cause = e
            throw e
        } finally {
            if (consume) channel.cancel(cause?.let { it as? kotlinx.coroutines.CancellationException ?: kotlinx.coroutines.CancellationException("Channel was consumed, consumer had failed", it) })
        }
    }
}
