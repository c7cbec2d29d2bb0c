/*
 * Groups many small callback and factory implementations in one class, where the constructor's id
 * picks the behaviour for interface methods that have more than one variant. The suspend helpers
 * pass prebuilt blocks to withContext, so the work runs on an IO dispatcher or one the caller
 * chooses, and the caller resumes with that block's result. createSecureStore makes two such calls
 * in sequence: it derives a key, then opens a backed-up file store and a non-backed-up one, and
 * combines all three. Offering results and errors go to one shared callback. The companion maps
 * use cases to capture types and reads a JSON file into an ordered map.
 */
package app.purchases

import app.callbacks.ConfigurationEntry
import app.callbacks.JsonMapConverter
import app.callbacks.LogMessageFormatter
import app.callbacks.PreviewUseCase
import app.callbacks.UseCaseItem

import app.operation.PriorityItem

import app.purchases.actions.BillingError
import app.purchases.actions.ComponentLookup
import app.purchases.actions.LogLevel
import app.purchases.actions.OfferingSet
import app.purchases.actions.OfferingsBridge

import ag.t1

import android.app.Application
import android.content.Context
import android.util.AtomicFile
import android.util.Log

import androidx.emoji2.text.o_2

import blocks.IoBlock

import calls.OwnerCallBlock

import com.google.android.gms.common.api.internal.v_2
import com.google.android.gms.tasks.OnFailureListener

import components.InstanceFactory

import detection.DetectionClient

import java.io.File
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.util.LinkedHashMap

import javax.crypto.spec.SecretKeySpec

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import logging.LogConfig
import logging.LoggerProvider

import menu.MenuCallbackDelegate
import menu.MenuModel

import mlkit.CleanupReference
import mlkit.ReferenceCleaner
import mlkit.SdkComponent

import offerings.OfferingsCallback

import org.json.JSONObject

import registry.RegistryEntry

import repository.KeyCallBlock
import repository.PairCallBlock
import repository.RequestCallBlock

import requests.PostBody
import requests.QueryParams

import securestore.SecureFileStore
import securestore.SecureStore

import security.EngineFactory

import sharing.StreamSharingCase

import subtitles.Bridge
import subtitles.MediaSource

import tasks.IdRunnable

import text.StyledText

import timing.TimeSource

import v4.NamedFileStore

import video.VideoCaptureChecks

/**
 * Small callbacks and helpers sharing one class; [id] picks the variant where behaviour differs.
 */
open class PurchasesCoreHelper(val id: Int) :
    OfferingsCallback,
    InstanceFactory,
    v_2,
    EngineFactory,
    RegistryEntry,
    MenuCallbackDelegate,
    Bridge,
    OnFailureListener,
    TimeSource {

    /**
     * Sets the variant id to 20.
     */
    constructor(list: List<*>, onComplete: () -> Unit) : this(20)

    /**
     * Sets the variant id to 26, and during construction builds a file store named rc_files and a
     * coroutine scope on Dispatchers.IO.
     */
    constructor(application: Application) : this(26) {
        NamedFileStore(application, "rc_files")
        LinkedHashMap<Any?, Any?>()
        CoroutineScope(Dispatchers.IO + t1.b)
    }

    /**
     * Sets the variant id to 13.
     */
    constructor(context: Context) : this(13)

    /**
     * Only 7 is mapped to 6; every other input, negatives included, gives 3, so mapFormatType(2)
     * returns 3.
     */
    fun mapFormatType(type: Int): Int =
        when (type) {
            7 -> 6
            else -> 3
        }

    fun isStyledText(sequence: CharSequence): Boolean = sequence is StyledText

    // The blocks below are compiled suspend lambdas; they run as `suspend CoroutineScope.() -> T`.
    @Suppress("UNCHECKED_CAST")
    suspend fun callWithPair(first: String, second: String): Result<Any?> =
        withContext(
            Dispatchers.IO,
            PairCallBlock(first, second, null, 0) as (suspend CoroutineScope.() -> Result<Any?>),
        )

    /**
     * The request block runs on Dispatchers.IO, and the caller stays suspended until the block's
     * Result is returned.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun callWithRequest(key: String, request: QueryParams): Result<Any?> =
        withContext(
            Dispatchers.IO,
            RequestCallBlock(key, request, null, 0) as (suspend CoroutineScope.() -> Result<Any?>),
        )

    /**
     * The body block also runs on Dispatchers.IO and hands back its Result unchanged.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun callWithBody(key: String, body: PostBody): Result<Any?> =
        withContext(
            Dispatchers.IO,
            IoBlock(key, body, null, 4) as (suspend CoroutineScope.() -> Result<Any?>),
        )

    /**
     * Needs only the key; the block runs on Dispatchers.IO.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun callWithKey(key: String): Result<Any?> =
        withContext(
            Dispatchers.IO,
            KeyCallBlock(key, null, 0) as (suspend CoroutineScope.() -> Result<Any?>),
        )

    /**
     * The block gets this helper instance along with both strings, passed as second before first.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun callWithOwner(first: String, second: String): Result<Any?> =
        withContext(
            Dispatchers.IO,
            OwnerCallBlock(1, null, second, this, first) as (suspend CoroutineScope.() -> Result<Any?>),
        )

    /**
     * Runs key derivation on keyDispatcher and then opens the files on fileDispatcher, one after
     * the other and each suspending the caller. An exception from either step propagates, and no
     * store is returned.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun createSecureStore(
        context: Context,
        password: CharArray,
        salt: String,
        keyDispatcher: CoroutineDispatcher,
        fileDispatcher: CoroutineDispatcher,
    ): SecureStore {
        val key =
            withContext(
                keyDispatcher,
                IoBlock(salt, password, null, 8) as (suspend CoroutineScope.() -> SecretKeySpec),
            )
        // Kept under filesDir, which Android Auto Backup includes by default.
        val backup =
            File(File(context.filesDir, "RevenueCat"), "rc_secure_backup.json")
        // noBackupFilesDir is left out of Android Auto Backup, so this copy stays on the device.
        val cache =
            File(File(context.noBackupFilesDir, "RevenueCat"), "rc_secure_no_backup.json")
        // Destructures the block's Pair in order: first is the backup-file store, second the
        // no-backup store.
        val (backupStore, cacheStore) =
            withContext(
                fileDispatcher,
                IoBlock(backup, cache, null, 7) as (suspend CoroutineScope.() -> Pair<SecureFileStore, SecureFileStore>),
            )
        return SecureStore(backupStore, cacheStore, key)
    }

    /**
     * Errors and offerings share one callback, and each call passes exactly one non-null argument.
     */
    override fun onError(error: BillingError) {
        OfferingsBridge.callback.invoke(null, error)
    }

    override fun onReceived(offerings: OfferingSet) {
        OfferingsBridge.callback.invoke(offerings, null)
    }

    override fun onCloseMenu(menu: MenuModel, allMenusAreClosing: Boolean) {}

    override fun onOpenSubMenu(menu: MenuModel): Boolean = false

    override fun currentTimeMillis(): Long = System.currentTimeMillis()

    /**
     * Only id 15 builds a cleaner. Every other id, including 13, 20 and 26 from the constructors,
     * looks up SdkComponent in the container and wraps it in a DetectionClient.
     */
    override fun create(container: ComponentLookup): Any =
        when (id) {
            15 -> {
                val cleaner = ReferenceCleaner()
                val onClean = o_2(3)
                val queue = cleaner.queue
                val references = cleaner.references
                // Registers the first reference before the draining thread starts.
                references.add(CleanupReference(cleaner, queue, references, onClean))
                val drainer = IdRunnable(12, queue, references)
                val thread = Thread(drainer, "MlKitCleaner")
                // As a daemon thread, it does not keep the process alive by itself.
                thread.isDaemon = true
                thread.start()
                cleaner
            }
            else -> {
                // The cast throws ClassCastException if the container returns any other type.
                val component = container.get(SdkComponent::class.java) as SdkComponent
                DetectionClient(component)
            }
        }

    /**
     * Always throws, which matches supportsFormat returning false for every format.
     */
    override fun create(format: PriorityItem): MediaSource {
        throw IllegalStateException("This SubtitleParser.Factory doesn't support any formats.")
    }

    override fun getCueReplacementBehavior(format: PriorityItem): Int = 1

    override fun supportsFormat(format: PriorityItem): Boolean = false

    /**
     * Uses the given provider when one is passed. If that provider lacks SHA-512,
     * NoSuchAlgorithmException is thrown instead of falling back to the default providers.
     */
    @Throws(NoSuchAlgorithmException::class)
    override fun newInstance(provider: Provider?): Any =
        if (provider == null) {
            MessageDigest.getInstance("SHA-512")
        } else {
            MessageDigest.getInstance("SHA-512", provider)
        }

    /**
     * Only logs the failure; nothing is rethrown or retried.
     */
    override fun onFailure(e: Exception) {
        Log.e("OptionalModuleUtils", "Failed to check feature availability", e)
    }

    companion object {
        /**
         * The checks run in order, so a use case that matches more than one rule gets the first
         * match. For example, a PreviewUseCase maps to PREVIEW even if it also passes the video
         * check.
         */
        @JvmStatic
        fun UseCaseItem.toCaptureType(): capturing.Bridge =
            when {
                this is PreviewUseCase -> capturing.Bridge.PREVIEW
                this is ConfigurationEntry -> capturing.Bridge.IMAGE_CAPTURE
                VideoCaptureChecks.isVideoCapture(this) -> capturing.Bridge.VIDEO_CAPTURE
                this is StreamSharingCase -> capturing.Bridge.STREAM_SHARING
                else -> capturing.Bridge.UNDEFINED
            }

        /**
         * Read and parse problems never escape: a missing file and any caught Exception both give
         * a new empty map, the second after a possible warning.
         */
        @JvmStatic
        fun loadSecureStore(file: File): LinkedHashMap<String, Any> {
            if (!file.exists()) return LinkedHashMap()
            return try {
                val raw = AtomicFile(file).readFully()
                // The bytes are decoded as UTF-8 before parsing; malformed JSON throws
                // JSONException, which the catch below handles.
                val json = JSONObject(String(raw, Charsets.UTF_8))
                // Copying into a LinkedHashMap keeps the converted map's iteration order and gives
                // the caller its own mutable map.
                LinkedHashMap(JsonMapConverter.toMap(json, false))
            } catch (e: Exception) {
                val level = LogLevel.WARN
                val logger = LoggerProvider.logger
                // Warns only when the configured level compares at or below WARN; otherwise the
                // failure passes without a log entry.
                if (LogConfig.level.compareTo(level) <= 0) {
                    logger.warn(
                        LogMessageFormatter.format(level, StringBuilder("[Purchases] - ")),
                        "Failed to load secure store from ${file.name}, starting empty: $e",
                    )
                }
                LinkedHashMap()
            }
        }
    }
}
