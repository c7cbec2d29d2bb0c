// Stand-in for kotlinx.coroutines' ProducerCoroutine: a producer scope over a channel that is also read
// as a ReceiveChannel; the channel is closed when the producing block ends, with its failure if any.
package cg

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

interface ProducerChannel : ProducerScope<Any?>

class ProducingCoroutine(override val coroutineContext: CoroutineContext, private val buffer: Channel<Any?>) :
    ProducerChannel, SendChannel<Any?> by buffer, ReceiveChannel<Any?> by buffer {
    override val channel: SendChannel<Any?> get() = this

    fun start(start: CoroutineStart, receiver: ProducingCoroutine, block: suspend (Any?) -> Unit) {
        CoroutineScope(coroutineContext).launch(start = start) {
            try {
                block(receiver)
                buffer.close()
            } catch (e: Throwable) {
                buffer.close(e)
            }
        }
    }
}
