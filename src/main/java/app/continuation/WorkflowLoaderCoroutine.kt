/*
 * Extension helpers for workflow resolution. One runs a handler under the resolver's semaphore,
 * one merges persisted IAM tokens into the in-memory store, and one fetches several named contents
 * at once. Token loading reads storage before it takes the token store's lock. It then merges the
 * tokens and flags the attempt under that lock, notifies queued waiters outside it, and writes
 * queued changes back to storage.
 */
package app.continuation

import ag.a0_2
import android.content.Context
import kc.AppLog
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.withPermit
import rc.IamTokenStore
import uc.ContentFetcher
import uc.FetchOptions
import xc.TokenStorageException

// Runs the handler while holding one permit of the resolver's semaphore.
internal suspend fun WorkflowResolver.resolveExclusively(
    workflowId: String,
    handler: suspend (String, suspend (String) -> Any?) -> Any?,
) {
    semaphore.withPermit {
        // The handler receives resolveWorkflowBody as its resolver callback, and withPermit
        // releases the permit whether the handler returns or throws.
        handler(workflowId, this::resolveWorkflowBody)
    }
}

internal suspend fun IamTokenStore.loadIamTokens(
    context: Context,
    environment: String,
    serviceConfig: a0_2,
    authenticationConfig: a0_2,
) {
    // A null store makes persisted null, marks storage disabled and skips every pending write.
    val plainStore = IamTokenStore.openStorage(context, environment, serviceConfig, authenticationConfig)
    val persisted =
        plainStore?.let { store ->
            val keys =
                try {
                    // The union drops keys present in both maps, so each key is read once.
                    synchronized(store) {
                        (store.primary.entries.keys union store.secondary.entries.keys).toList()
                    }
                } catch (e: TokenStorageException) {
                    AppLog.warn("Failed to list IAM tokens; treating storage as empty.", e)
                    // A listing failure still leaves persisted non-null (empty), so storage counts
                    // as enabled.
                    emptyList()
                }
            keys.mapNotNull { key ->
                try {
                    // A null read drops the key; bytes are decoded as UTF-8.
                    store.read(key)?.let { bytes -> key to bytes.toString(Charsets.UTF_8) }
                } catch (e: TokenStorageException) {
                    AppLog.warn("Failed to read IAM token '$key'; treating it as absent.", e)
                    null
                }
            }
        }
    val waiters =
        synchronized(this@loadIamTokens) {
            // Tokens already held in memory win over persisted ones.
            persisted?.forEach { (accessGroupId, token) ->
                if (!tokens.containsKey(accessGroupId)) {
                    tokens[accessGroupId] = token
                }
            }
            storageEnabled = persisted != null
            storageAttempted = true
            val pending = storageAttemptWaiters.toList()
            storageAttemptWaiters.clear()
            pending
        }
    // Waiters run after the lock is released and get true only when storage opened.
    waiters.forEach { waiter -> waiter(persisted != null) }
    // Persist every queued token change.
    for (event in pendingWrites) {
        plainStore?.let { store ->
            try {
                store.write(event.accessGroupId, event.value?.toByteArray(Charsets.UTF_8))
            } catch (e: TokenStorageException) {
                AppLog.warn(
                    "Failed to write IAM token '${event.accessGroupId}'; it will not survive a restart.",
                    e,
                )
            }
        }
    }
}

// Fetches all names concurrently and collects the results by name.
internal suspend fun fetchAll(
    names: List<String>,
    fetcher: ContentFetcher,
    options: FetchOptions,
): Map<String, ByteArray> =
    coroutineScope {
        // Every fetch starts before any await; if one fails, coroutineScope cancels the rest and
        // rethrows.
        val pending = names.associateWith { name -> async { fetcher.fetch(options, name) } }
        // Duplicate names collapse to one map entry, keeping the last launched fetch.
        pending.mapValues { (_, job) -> job.await() }
    }
