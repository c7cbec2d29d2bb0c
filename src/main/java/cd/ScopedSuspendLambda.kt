/*
 * Packs many unrelated suspend blocks into one callable object: each constructor fixes a kind
 * number and up to three captured values, and invoke switches on that kind to cast the captured
 * values and its argument back to their real types. Several kinds fan out by building new
 * instances of this same class, so kind 1 spawns kind 0 work, kind 8 spawns kind 7, and kind 13
 * hands pending blob ids to kind 12. Other kinds drive persistent-store reads and writes, user-id
 * recovery, chunked file reading and plugin file operations. Each branch expects the argument its
 * caller passes, such as a coroutine scope or flow collector, and a different argument fails at
 * the cast.
 */
@file:Suppress("UNCHECKED_CAST")

package cd

import a2.StreamReader
import app.operation.BlobPrefetcher
import app.operation.ChannelClosedException
import app.purchases.actions.LogLevel
import app.purchases.actions.PurchasesException
import app.purchases.actions.TopicKeyProvider
import bd.FlowStepLambda
import cg.ProducerChannel
import cg.ProducingCoroutine
import com.capacitorjs.plugins.filesystem.FilesystemPlugin
import com.getcapacitor.PluginCall
import db.IdentityStore
import dg.BufferedChannelFlow
import dg.CompletionFlow
import dg.FailedCollector
import dg.FlowChannels
import dg.ForwardingCollector
import dg.MergingChannelFlow
import kotlinx.coroutines.flow.StateFlow
import dg.TransformedFlow
import dg.WrappedFlow
import eg.ChunkEmitLambda
import h0.ErrorMapper
import hc.RecordTask
import j7.BlockstoreEntry
import k2.CompletionLambda
import k2.MessageCounter
import k2.PersistentStore
import k2.StateCheckLambda
import k2.StoreClosed
import k2.StoreReadFailure
import k2.StoreStepLambda
import k2.StoreUninitialized
import k2.StoreValue
import k2.UpdateMessage
import k9.JsonUtils
import kc.LogConfig
import kc.LoggerProvider
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.onClosed
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.newCoroutineContext
import kotlinx.coroutines.withContext
import ma.StorageModule
import nc.TopicLoader
import nd.IdentityManager
import o2.RecordStore
import o2.RecordTaskWrapper
import app.bridge2.TopicReadLambda
import app.continuation.WorkflowResolver
import uc.Topic
import uc.TopicRepository
import ve.FileMissingException
import ve.FileOperation
import ve.FileResult
import ve.ReadOptions
import vg.CoroutineUtils
import java.io.File
import java.io.FileInputStream

/**
 * Suspend block shared by several call sites; [stateKind] selects the block that runs and the
 * three state slots hold what that block captured.
 */
class ScopedSuspendLambda private constructor(
    private val stateKind: Int,
    private val firstState: Any?,
    private val secondState: Any?,
    private val thirdState: Any?
) : suspend (Any?) -> Any? {

    /**
     * Always builds kind 3, keeping the store first, the current app user id second and the
     * completion callback third.
     */
    constructor(identityStore: IdentityStore, appUserId: String, onComplete: () -> Unit) :
        this(3, identityStore, appUserId, onComplete)

    /**
     * Leaves the second slot null; kinds 0, 7, 8, 12 and 13 read only the first and third slots.
     */
    constructor(first: Any?, third: Any?, kind: Int) : this(kind, first, null, third)

    /**
     * The argument order differs from the slot order: the first parameter lands in the second slot
     * and the second parameter in the first.
     */
    constructor(second: Any?, first: Any?, third: Any?, kind: Int) : this(kind, first, second, third)

    /**
     * Builds kind 11 with the path in the second slot and the read options in the third.
     */
    constructor(path: String, options: ReadOptions) : this(11, null, path, options)

    constructor(store: PersistentStore) : this(4, null, null, store)

    /**
     * Builds kind 5, keeping the store first and the update transform third for the write actor.
     */
    constructor(store: PersistentStore, transform: suspend (Any?) -> Any?) : this(5, store, null, transform)

    /**
     * Builds kind 14; the key goes to the second slot and the topic to the third, the reverse of
     * the parameter order.
     */
    constructor(repository: TopicRepository, topic: Topic, key: String) : this(14, repository, key, topic)

    override suspend fun invoke(p1: Any?): Any? {
        return when (stateKind) {
            // Resolves one key and pairs it with the result, so callers fanning out over many keys
            // can tell which result came from which key.
            0 -> {
                val key = firstState as String
                val resolver = thirdState as WorkflowResolver
                Pair(key, resolver.resolve(key))
            }

            // Runs one kind 0 block per key concurrently in the given scope; awaitAll returns the
            // pairs in list order and fails if any block fails.
            1 -> {
                val scope = p1 as CoroutineScope
                val resolver = thirdState as WorkflowResolver
                (firstState as ArrayList<String>).map { key ->
                    scope.async(block = ScopedSuspendLambda(key, resolver, 0))
                }.awaitAll()
            }

            2 -> {
                val scope = p1 as CoroutineScope
                val collector = firstState as FlowCollector<Any?>
                val flow = thirdState as BufferedChannelFlow
                val capacity = flow.capacity
                // A capacity of -3 is replaced by -2 before the channel is built; any other value,
                // such as 64, is used unchanged.
                val produceCapacity = if (capacity == -3) -2 else capacity
                val channel = Channel<Any?>(produceCapacity, flow.overflow)
                val producer = ProducingCoroutine(scope.newCoroutineContext(flow.context), channel)
                // The producer starts atomically, so it begins running even if the scope is
                // cancelled before it is first dispatched.
                producer.start(CoroutineStart.ATOMIC, producer, CapturedSuspendLambda(flow, null, 1))
                FlowChannels.emitAllFrom(collector, producer, true)
                Unit
            }

            // Reads the stored values and, when that succeeds, hands them to handleAliasing; both
            // paths end by calling IdentityStore.complete.
            3 -> {
                val store = firstState as IdentityStore
                val onComplete = thirdState as () -> Unit
                val values = try {
                    IdentityStore.readValues(store) as Map<String, Any?>
                } catch (e: Exception) {
                    LoggerProvider.handler.error(
                        "Failed to retrieve Block store data. Will not recover userId. Error: " + e.message,
                        e
                    )
                    IdentityStore.complete(store, onComplete)
                    // Returning here skips aliasing entirely while still completing the store with
                    // the callback.
                    return Unit
                }
                handleAliasing(store, values, onComplete)
            }

            // Emits the current store state first, then streams later cache updates to the
            // collector.
            4 -> {
                val store = thirdState as PersistentStore
                val collector = p1 as FlowCollector<Any?>
                // Reads the state inside the store's own scope context rather than the caller's.
                val state = withContext(store.storeScope.coroutineContext, StoreStepLambda(store, null, 2))
                if (state is StoreValue) {
                    collector.emit(state.value)
                } else {
                    if (state is StoreUninitialized) {
                        throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                    }
                    if (state is StoreReadFailure) {
                        throw state.readException
                    }
                    // A closed store ends the flow without emitting; any state that matches none
                    // of these four types falls through to the update stream.
                    if (state is StoreClosed) {
                        return Unit
                    }
                }
                // Later updates are taken from the in-memory cache flow and pass through a chain
                // of transforms, with a completion step that receives the store.
                val updates = store.inMemoryCache.flow as StateFlow<Any?>
                val stateFlow = CompletionFlow(
                    WrappedFlow(
                        TransformedFlow(
                            1,
                            TransformedFlow(2, TransformedFlow(0, StoreStepLambda(store, null, 0), updates), FlowStepLambda(2, null)),
                            StateCheckLambda(state, null, 0)
                        ),
                        2
                    ),
                    CompletionLambda(store, null)
                )
                // A FailedCollector carries an earlier error, which is rethrown here instead of
                // collecting.
                if (collector is FailedCollector) {
                    throw collector.error
                }
                stateFlow.collect(collector)
                Unit
            }

            // Queues a write for the store's actor and suspends until that write acknowledges.
            5 -> {
                val store = firstState as PersistentStore
                val scope = p1 as CoroutineScope
                val ack = CompletableDeferred<Any?>()
                val current = store.inMemoryCache.currentState()
                // The message carries the transform, the acknowledgement, a snapshot of the
                // current cache state and the caller's coroutine context.
                val message = UpdateMessage(thirdState as suspend (Any?) -> Any?, ack, current, scope.coroutineContext)
                val actor = store.writeActor
                val sendResult = (actor.messageQueue as Channel<Any?>).trySend(message)
                // A closed queue rethrows its close cause, or a ChannelClosedException when it was
                // closed without one.
                sendResult.onClosed { throw it ?: ChannelClosedException("Channel was closed normally") }
                // Any other failed send, such as a full queue, throws IllegalStateException here.
                check(sendResult.isSuccess)
                // The first queued message starts the consumer.
                if ((actor.remainingMessages as MessageCounter).count.getAndIncrement() == 0) {
                    (actor.target as CoroutineScope).launch(block = CapturedSuspendLambda(actor, null, 7))
                }
                // The acknowledged value becomes this block's result; if the acknowledgement
                // completes with an error, await rethrows it.
                ack.await()
            }

            // Wraps a record task built from the record store and optional Long, and returns
            // whatever the runner's execute returns.
            6 -> {
                val runner = (secondState as StorageModule).runner
                val task = RecordTask(firstState as RecordStore, thirdState as Long?, null, 1)
                runner.execute(RecordTaskWrapper(task, null, 1))
            }

            // Reads the checkpoint-rules topic for one key on the repository's IO context and
            // pairs the key with the value read.
            7 -> {
                val key = firstState as String
                val repository = (thirdState as TopicLoader).repository
                val topic = Topic.CheckpointRules
                val keyProvider = TopicKeyProvider(key, 17)
                Pair(key, withContext(repository.ioContext, TopicReadLambda(repository, topic, key, keyProvider, null)))
            }

            // Same fan-out as kind 1 but over a set of keys with kind 7 blocks; results follow the
            // set's iteration order.
            8 -> {
                val scope = p1 as CoroutineScope
                val loader = thirdState as TopicLoader
                (firstState as Set<String>).map { key ->
                    scope.async(block = ScopedSuspendLambda(key, loader, 7))
                }.awaitAll()
            }

            // Runs the file operation and settles the plugin call: success resolves it with the
            // result converted to a JS object, failure rejects it with an error mapped from the
            // call's method name.
            9 -> {
                val call = thirdState as PluginCall
                (secondState as FilesystemPlugin).controller.perform(firstState as FileOperation)
                    .onSuccess { CoroutineUtils.resolve(call, JsonUtils.toJSObject(it.toMap())) }
                    .onFailure { CoroutineUtils.reject(call, ErrorMapper.toCallError(call.methodName, it)) }
                Unit
            }

            // Passes the captured result and the incoming result, in that order, to the stored
            // callback.
            10 -> {
                val onResult = firstState as suspend (FileResult, FileResult) -> Unit
                onResult(thirdState as FileResult, p1 as FileResult)
                Unit
            }

            // Streams a file's contents to the collector in chunks of 8192 bytes, shaped by the
            // read options.
            11 -> {
                val path = secondState as String
                val collector = p1 as FlowCollector<Any?>
                val file = File(path)
                // A missing path throws before any stream is opened.
                if (!file.exists()) {
                    throw FileMissingException(path, null)
                }
                // use closes the stream even when reading or emitting throws.
                FileInputStream(file).use { stream ->
                    StreamReader.readInChunks(stream, thirdState as ReadOptions, 8192, ChunkEmitLambda(collector, null, 2))
                }
                Unit
            }

            // Prefetches every blob concurrently and returns true only when every prefetch returns
            // true; an empty list gives true.
            12 -> {
                val scope = p1 as CoroutineScope
                val prefetcher = thirdState as BlobPrefetcher
                (firstState as ArrayList<String>).map { blobId ->
                    scope.async(block = CapturedSuspendLambda(prefetcher, blobId, null, 15))
                }.awaitAll().all { it as Boolean }
            }

            13 -> {
                val repository = firstState as TopicRepository
                val topic = thirdState as Topic
                // A null committed value skips the loop and is returned as is.
                var committed = TopicRepository.readCommitted(repository, topic)
                // Waits for pending blobs until the committed state stays the same across a wait.
                while (committed != null) {
                    // Only entries flagged for prefetch that also carry a blob id are awaited.
                    val pendingBlobIds = committed.entries.values.filter { it.needsPrefetch }.mapNotNull { it.blobId }
                    if (pendingBlobIds.isNotEmpty()) {
                        val level = LogLevel.VERBOSE
                        val handler = LoggerProvider.handler
                        // The message is logged only when the configured level is VERBOSE or
                        // lower.
                        if (LogConfig.level <= level) {
                            handler.verbose(
                                "[Purchases] - " + level.name,
                                "Awaiting " + pendingBlobIds.size + " prefetch blob(s) for topic '" + topic.topicName() + "'."
                            )
                        }
                        coroutineScope(ScopedSuspendLambda(pendingBlobIds, repository.blobPrefetcher, 12))
                    }
                    val latest = TopicRepository.readCommitted(repository, topic)
                    // Equal snapshots before and after the wait mean nothing changed, so the loop
                    // stops; a changed snapshot is checked again on the next pass.
                    if (latest == committed) {
                        break
                    }
                    val level = LogLevel.VERBOSE
                    val handler = LoggerProvider.handler
                    if (LogConfig.level <= level) {
                        handler.verbose(
                            "[Purchases] - " + level.name,
                            "Committed '" + topic.topicName() + "' changed during prefetch wait; re-awaiting."
                        )
                    }
                    committed = latest
                }
                committed
            }

            // Delegates straight to fetchTopic with the repository, topic and key taken from their
            // slots.
            14 -> {
                TopicRepository.fetchTopic(firstState as TopicRepository, thirdState as Topic, secondState as String)
            }

            else -> {
                (secondState as MergingChannelFlow).collect(
                    ForwardingCollector(firstState as kotlin.jvm.internal.Ref.ObjectRef<Any?>, thirdState as ProducerChannel, 5)
                )
                // Every kind above 14 lands here, collecting the merging flow through a forwarding
                // collector that holds the shared reference and producer channel.
                Unit
            }
        }
    }

    /**
     * Recovers a previously saved user id from the stored values and aliases the current user to
     * it, then completes the store with the callback.
     */
    private suspend fun handleAliasing(store: IdentityStore, values: Map<String, Any?>, onComplete: () -> Unit): Any? {
        val entry = values["com.revenuecat.purchases.app_user_id"] as BlockstoreEntry?
        val bytes = entry?.bytes
        // The saved id is read as UTF-8 text; a missing entry or missing bytes leaves it null and
        // aliasing is skipped.
        val blockStoreUserId = if (bytes != null) String(bytes, Charsets.UTF_8) else null

        // Aliasing runs only when the saved id differs from the app user id captured in the second
        // slot.
        if (blockStoreUserId != null && blockStoreUserId != secondState as String?) {
            try {
                val level = LogLevel.DEBUG
                val handler = LoggerProvider.handler
                if (LogConfig.level <= level) {
                    handler.debug("[Purchases] - " + level.name, "Aliasing Blockstore user ID: $blockStoreUserId with current UserID")
                }
                (store.target as IdentityManager).alias(blockStoreUserId)
            } catch (e: PurchasesException) {
                // A PurchasesException is logged and the flow still reaches completion; other
                // exceptions from alias propagate before complete is called.
                LoggerProvider.handler.error(
                    "Failed to alias Block store user ID: " + e.message +
                        ". Underlying error: " + e.error.underlyingErrorMessage +
                        ". Any purchases on previous anonymous user will not be recovered.",
                    e
                )
            }
        }
        // Runs after aliasing succeeds or is skipped, mirroring the completion in the read-failure
        // path of kind 3.
        IdentityStore.complete(store, onComplete)
        return Unit
    }
}
