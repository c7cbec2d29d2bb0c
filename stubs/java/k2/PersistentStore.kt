// Stand-in for AndroidX DataStore's DataStoreImpl: one value kept in a file (Java serialization), a
// state flow of its states, and a write actor that applies queued updates one at a time.
package k2

import cd.ScopedSuspendLambda
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext

class PersistentStore(
    val file: File,
    private val defaultValue: Any?,
    val storeScope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
) : g_2<Any?> {
    val inMemoryCache = InMemoryCache()
    val writeActor = WriteActor(storeScope) { handleUpdate(it) }
    /** Collectors of [data] now running. */
    val collectors = AtomicInteger()

    override val data: Flow<Any?> = flow { ScopedSuspendLambda(this@PersistentStore).invoke(this) }

    override suspend fun O(transform: suspend (Any?) -> Any?): Any? =
        coroutineScope { ScopedSuspendLambda(this@PersistentStore, transform).invoke(this) }

    /** The cached state, read from the file first when nothing is cached yet. */
    fun readState(): Any? {
        val state = inMemoryCache.currentState()
        if (state !is StoreUninitialized && state !is StoreReadFailure) return state
        val read = try {
            StoreValue(if (file.exists()) ObjectInputStream(file.inputStream()).use { it.readObject() } else defaultValue, 0)
        } catch (e: Exception) {
            StoreReadFailure(e)
        }
        inMemoryCache.flow.value = read
        return read
    }

    /** Runs one queued update: the transform on the current value, a write when it changed. */
    suspend fun handleUpdate(message: UpdateMessage) {
        try {
            val state = readState()
            if (state is StoreReadFailure) throw state.readException
            if (state !is StoreValue) throw IllegalStateException("DataStore is closed")
            val newValue = withContext(message.callerContext) { message.transform(state.value) }
            if (newValue != state.value) {
                withContext(Dispatchers.IO) { ObjectOutputStream(file.outputStream()).use { it.writeObject(newValue) } }
                inMemoryCache.flow.value = StoreValue(newValue, state.version + 1)
            }
            message.ack.complete(newValue)
        } catch (e: Throwable) {
            message.ack.completeExceptionally(e)
        }
    }
}

class InMemoryCache {
    val flow = MutableStateFlow<Any?>(StoreUninitialized)

    fun currentState(): Any? = flow.value
}

/** The queue of updates, how many are still to run, the scope their consumer runs in and what runs each. */
class WriteActor(val target: CoroutineScope, val consume: suspend (UpdateMessage) -> Unit) {
    val messageQueue = Channel<Any?>(Channel.UNLIMITED)
    val remainingMessages = MessageCounter()
}

class MessageCounter {
    val count = AtomicInteger()
}

class StoreValue(val value: Any?, val version: Int)

object StoreUninitialized

class StoreReadFailure(val readException: Throwable)

class StoreClosed(val finalException: Throwable)

class UpdateMessage(
    val transform: suspend (Any?) -> Any?,
    val ack: CompletableDeferred<Any?>,
    val lastState: Any?,
    val callerContext: CoroutineContext,
)

/** Kind 2 reads the current state; kind 0 (the data flow's onStart) counts a new collector. */
class StoreStepLambda(val store: PersistentStore, val completion: Any?, val kind: Int) : suspend (Any?) -> Any? {
    override suspend fun invoke(p1: Any?): Any? =
        if (kind == 2) withContext(Dispatchers.IO) { store.readState() } else store.collectors.incrementAndGet()
}

/** Drops the states not newer than the one already emitted. */
class StateCheckLambda(val startState: Any?, val completion: Any?, val kind: Int) : suspend (Any?) -> Any? {
    override suspend fun invoke(p1: Any?): Any? =
        p1 is StoreValue && p1.version <= (startState as StoreValue).version
}

/** The data flow's onCompletion: the collector is gone. */
class CompletionLambda(val store: PersistentStore, val completion: Any?) : suspend (Any?) -> Any? {
    override suspend fun invoke(p1: Any?): Any? = store.collectors.decrementAndGet()
}
