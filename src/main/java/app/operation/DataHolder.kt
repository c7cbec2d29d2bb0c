/*
 * Bundles several unrelated roles in one class, chosen by the constructor through kind, with
 * target and mode reinterpreted for each role. As a payload cache it maps keys to hashed file
 * names, writes UTF-8 text through a temporary file while computing a CRC32, and reads it back
 * only when that checksum matches. As a text writer it appends numbers, raw text and quoted,
 * escaped strings directly into a TextBuilder's char array. Other roles build a SparseBooleanArray
 * of flags once, track capture-request futures so they can be cancelled or awaited, forward render
 * callbacks while mode is set, decide text direction from the first strong character, and add or
 * remove a broadcast receiver in a shared registry.
 */
package app.operation

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraMetadata
import android.os.Build
import android.os.CancellationSignal
import android.os.Parcelable
import android.util.Log
import android.util.SparseBooleanArray
import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk
import androidx.camera.core.internal.compat.quirk.LowMemoryQuirk
import androidx.lifecycle.z_2
import auth.AssertionRequest
import bidi.DirectionAlgorithm
import broadcast.ReceiverEntry
import broadcast.ReceiverRegistry
import cache.TrashFileFilter
import camera.CameraSpecs
import camera.FutureTransform
import capture.CameraControl
import capture.CombinedCaptureCallback
import capture.RequestTracker
import capture.ResultListener
import collect.ItemPool
import com.google.android.gms.internal.firebase_auth_api.zzajb
import com.google.android.gms.internal.play_billing.zzc
import com.google.android.gms.internal.play_billing.zzkh
import common.CommonUtils
import completion.CompletionHandle
import com.google.common.util.concurrent.ListenableFuture
import device.QuirkRegistry
import escape.EscapeTables
import events.EventPriority
import events.LogEvent
import executors.SerialExecutor
import functions.IndexedFunction
import futures.FutureChains
import futures.ImmediateFutures
import futures.ListFuture
import hashing.HashAlgorithm
import hashing.HashValue
import hashing.HexTransform
import json.TextBuilder
import logging.AppLogger
import pipeline.OperationEffect
import pipeline.RenderCallback
import pipeline.RenderClock
import pipeline.RenderConfig
import pipeline.RenderListener
import pipeline.RenderTarget
import support.ParcelDecoder
import support.RenderDispatcher
import tasks.IndexedRunnable
import telemetry.EventTransport
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.CharBuffer
import java.nio.charset.CoderResult
import java.nio.charset.CodingErrorAction
import java.security.MessageDigest
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.LinkedList
import java.util.Objects
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicInteger
import java.util.zip.CRC32
import java.util.zip.CheckedOutputStream

/**
 * Holder whose [target] and [mode] mean different things depending on [kind]
 * (flag builder, payload cache, JSON writer, request monitor and so on).
 */
open class DataHolder : RenderCallback, RenderListener {
    /**
     * Which role this holder plays.
     */
    @JvmField
    var kind: Int = 0

    /**
     * The object this holder works on.
     */
    @JvmField
    var target: Any? = null

    /**
     * Role-dependent flag (built, cancelled, sync to disk, enabled, ...).
     */
    @JvmField
    var mode: Boolean = false

    /**
     * Sets only kind, so target stays null and mode false until they are assigned directly.
     */
    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * Generic form usable for any role, including kind 14, whose toString prints target and mode.
     */
    constructor(kind: Int, target: Any?, mode: Boolean) {
        this.kind = kind
        this.target = target
        this.mode = mode
    }

    /**
     * Text-writer role (kind 8); mode starts true, and none of the write methods read it.
     */
    constructor(buffer: TextBuilder) {
        kind = 8
        target = buffer
        mode = true
    }

    /**
     * Payload-cache role (kind 6): target is a fixed subdirectory of directory holding one file
     * per key; sync makes writePayload force the data to storage before the rename.
     */
    constructor(directory: File, name: String, sync: Boolean) {
        kind = 6
        target = File(File(directory, "RevenueCat"), name)
        mode = sync
    }

    /** Creates a flag builder. */
    constructor() {
        // Flag-builder role (kind 0): flags accumulate in this array until build sets mode, after
        // which addFlag and build fail their state check.
        kind = 0
        target = SparseBooleanArray()
    }

    constructor(executor: Executor, characteristics: CameraCharacteristics) {
        kind = 1
        val quirks = QuirkRegistry.quirks
        if (QuirkRegistry.quirks.findInstanceOf(LowMemoryQuirk::class.java) != null) {
            SerialExecutor(executor)
        }
        // Quirk role (kind 1): target keeps the device quirk list, and mode records whether
        // IncorrectJpegMetadataQuirk is in it.
        target = quirks
        mode = quirks.hasInstanceOf(IncorrectJpegMetadataQuirk::class.java)
    }

    constructor(enabled: Boolean) {
        kind = 12
        // Request-monitor role (kind 12): the list is synchronized because wrapCallback adds
        // futures while cancelAll and awaitAll copy it; enabled decides whether wrapCallback
        // tracks anything at all.
        target = Collections.synchronizedList(ArrayList<ListenableFuture<Any?>>())
        mode = enabled
    }

    constructor(control: CameraControl) {
        kind = 9
        mode = false
        target = ItemPool(3)
    }

    constructor(control: CameraControl, specs: CameraSpecs) {
        kind = 10
        AtomicInteger(-1)
        target = Any()
        val lowLightBoost = supportsLowLightBoost(specs)
        z_2(-1)
        val listener = ResultListener()
        // The result listener is attached to control only when the camera reports the
        // low-light-boost AE mode.
        if (lowLightBoost) {
            control.addListener(listener)
        }
    }

    constructor(algorithm: DirectionAlgorithm?, defaultRtl: Boolean) {
        kind = 13
        // Direction role (kind 13): a null algorithm makes isRtl return defaultRtl without
        // scanning any text.
        target = algorithm
        mode = defaultRtl
    }

    constructor(config: RenderConfig, effect: OperationEffect, clock: RenderClock, renderTarget: RenderTarget) {
        kind = 2
        // Render role (kind 2): every render callback forwards to this dispatcher, but only while
        // mode is true, and mode starts false here.
        target = RenderDispatcher(config, effect, clock, renderTarget)
    }

    /** Cancels every pending future in the monitored list. */
    fun cancelAll() {
        // Iterates a copy, so the loop does not depend on changes to the shared list while futures
        // are being cancelled; a null element fails requireNonNull.
        val pending = LinkedList<ListenableFuture<Any?>>(target as List<ListenableFuture<Any?>>)
        while (!pending.isEmpty()) {
            val future = pending.poll()
            Objects.requireNonNull(future)
            // Passing true lets work that is already running be interrupted.
            future.cancel(true)
        }
    }

    fun onDetached() {}

    /**
     * Writes [payload] to the file for [key] through a temporary file and returns its CRC32,
     * or null when it could not be stored.
     */
    fun writePayload(key: String, payload: String): Long? {
        val directory = target as File
        // When the directory is missing, entries of its parent selected by TrashFileFilter are
        // deleted first, and then the directory is created; a failed mkdirs aborts with null.
        if (!directory.exists()) {
            val parentFile = directory.parentFile
            if (parentFile != null) {
                val children = parentFile.listFiles(TrashFileFilter(this))
                if (children != null) {
                    for (file in children) {
                        file.deleteRecursively()
                    }
                }
            }
            if (!directory.mkdirs()) {
                AppLogger.instance.report("Failed to create payload directory: $directory", null)
                return null
            }
        }
        val file = fileFor(key)
        // Data goes to the key's file name plus .tmp in the same directory, so a reader of
        // fileFor(key) never sees a partly written file; the real name appears only after a
        // successful rename.
        val tempFile = File(directory, file.name + ".tmp")
        val stream: FileOutputStream
        try {
            stream = FileOutputStream(tempFile)
        } catch (e: IOException) {
            AppLogger.instance.report("Failed to persist payload to disk.", e)
            return null
        }
        try {
            val checksum: Long
            try {
                // The checksum covers exactly the encoded bytes written, which is what readPayload
                // recomputes; with mode set, fd.sync forces them to storage before close.
                checksum = writeEncoded(stream, payload)
                if (mode) {
                    stream.fd.sync()
                }
            } catch (e: Throwable) {
                // Closes the stream while keeping the original error, then rethrows it; an
                // IOException reaches the outer handler and turns into null, while other errors
                // propagate.
                CommonUtils.closeFinally(stream, e)
                throw e
            }
            stream.close()
            // The checksum is returned only once the rename succeeds, and readPayload needs that
            // value to accept the file.
            return if (tempFile.renameTo(file)) checksum else null
        } catch (e: IOException) {
            AppLogger.instance.report("Failed to persist payload to disk.", e)
            return null
        }
    }

    fun register(activity: Activity, receiver: BroadcastReceiver) {
        // The receiver is kept in target, which is where unregister reads it from through
        // instance.
        target = receiver
        val registry = ReceiverRegistry.getInstance(activity)
        val filter = IntentFilter("com.google.firebase.auth.ACTION_RECEIVE_FIREBASE_AUTH_INTENT")
        // All registry changes happen under the lock on receivers, the same lock that unregister
        // takes.
        synchronized(registry.receivers) {
            val entry = ReceiverEntry(filter, receiver)
            var entries = registry.receivers[receiver]
            if (entries == null) {
                entries = ArrayList(1)
                registry.receivers[receiver] = entries
            }
            entries.add(entry)
            // Each entry is indexed twice, once under its receiver and once under every action of
            // the filter; this filter has exactly one action.
            for (i in 0 until filter.countActions()) {
                val action = filter.getAction(i)
                var actionEntries = registry.actions[action]
                if (actionEntries == null) {
                    actionEntries = ArrayList(1)
                    registry.actions[action] = actionEntries
                }
                actionEntries.add(entry)
            }
        }
    }

    fun log(event: zzkh) {
        // In this role mode marks a failed initialization, so logging only writes a warning.
        if (mode) {
            zzc.zzo("BillingLogger", "Skipping logging since initialization failed.")
            return
        }
        // Any failure, including the cast of target, is caught and logged, so this method does not
        // throw to its caller.
        try {
            (target as EventTransport).send(LogEvent(event, EventPriority.DEFAULT, null))
            return
        } catch (e: Throwable) {
            zzc.zzo("BillingLogger", "logging failed.")
            return
        }
    }

    fun addFlag(flag: Int) {
        // Fails once build has run, because build sets mode.
        mediautil.Checks.checkState(!mode)
        (target as SparseBooleanArray).append(flag, true)
    }

    fun build(): IntFlags {
        mediautil.Checks.checkState(!mode)
        mode = true
        // IntFlags receives the same array; the state checks stop this holder from changing it
        // after build.
        return IntFlags(target as SparseBooleanArray)
    }

    /** Cancels the held signal once and wakes up every waiting thread. */
    fun cancel() {
        // mode makes cancellation one-shot, so a second call returns at once. The signal is read
        // under the lock but cancelled outside it, so the lock is not held while signal callbacks
        // run.
        val signal = synchronized(this) {
            if (mode) {
                return
            }
            mode = true
            target as CancellationSignal?
        }
        if (signal != null) {
            try {
                signal.cancel()
            } catch (e: Throwable) {
                // Waiting threads are woken even when the signal's cancel throws, before the error
                // propagates.
                synchronized(this) {
                    (this as Object).notifyAll()
                }
                throw e
            }
        }
        synchronized(this) {
            (this as Object).notifyAll()
        }
    }

    @Synchronized
    override fun onReady() {
        // Render callbacks are dropped while mode is false.
        if (mode) {
            (target as RenderDispatcher).onReady()
        }
    }

    /** Moves the payload directory aside, or deletes it when it cannot be renamed. */
    fun clear() {
        val directory = target as File
        // Renaming is a single step, and the renamed directory stays in the parent until it is
        // removed separately; recursive deletion runs here only when the rename fails.
        if (directory.exists() && !directory.renameTo(File(directory.parentFile, directory.name + ".trash" + System.nanoTime()))) {
            directory.deleteRecursively()
        }
    }

    @Synchronized
    override fun onFrame(source: FrameSource, timeUs: Long) {
        if (mode) {
            (target as RenderDispatcher).onFrame(source, timeUs)
        }
    }

    /** Adds a request tracker in front of [callback] when monitoring is enabled. */
    fun wrapCallback(callback: CameraCaptureSession.CaptureCallback): CameraCaptureSession.CaptureCallback {
        // With monitoring on, each callback gets a new tracker whose completion handle joins the
        // monitored list, so cancelAll and awaitAll cover it.
        if (mode) {
            val tracker = RequestTracker(3)
            val handle = tracker.completion as CompletionHandle
            (target as MutableList<ListenableFuture<Any?>>).add(handle)
            Log.d("RequestMonitor", "RequestListener $tracker monitoring $this")
            val cleanup = IndexedRunnable(this, tracker, handle, 28)
            // With a direct executor, the cleanup runnable runs on whichever thread completes the
            // handle.
            handle.delegate.addListener(cleanup, CommonUtils.directExecutor())
            // The tracker is listed ahead of callback inside the combined callback.
            val callbacks = Arrays.asList<CameraCaptureSession.CaptureCallback>(tracker, callback)
            return CombinedCaptureCallback(callbacks)
        }
        return callback
    }

    /**
     * Also serves as the fallback direction for isRtl.
     */
    fun getDefault(): Boolean {
        return mode
    }

    override fun onEnded() {
        if (mode) {
            (target as RenderDispatcher).onEnded()
        }
    }

    override fun onFirstFrame(source: FrameSource) {
        if (mode) {
            (target as RenderDispatcher).onFirstFrame(source)
        }
    }

    /** Returns the payload file for [key], named after the hex SHA-256 of the key. */
    fun fileFor(key: String): File {
        val directory = target as File
        val bytes = key.toByteArray(Charsets.UTF_8)
        val algorithm = HashAlgorithm.SHA256
        // The same key always gives the same file, and the length of the name does not depend on
        // the length of the key.
        val hash = MessageDigest.getInstance(algorithm.algorithmName()).digest(bytes)
        val hex = hash.joinToString("", transform = HexTransform.INSTANCE)
        HashValue(algorithm, hex)
        return File(directory, hex)
    }

    /** Completes once every monitored request has completed. */
    fun awaitAll(): ListenableFuture<Any?> {
        val pending = target as List<ListenableFuture<Any?>>
        // An empty list completes at once with the shared null result.
        if (pending.isEmpty()) {
            return ImmediateFutures.NULL_RESULT
        }
        // Only a snapshot is combined, so futures added to the list after this call are not
        // awaited; the combined result is mapped through FutureTransform(21) and then guarded.
        val snapshot = ArrayList(pending)
        val combined = ListFuture(ArrayList(snapshot), false, CommonUtils.directExecutor())
        val mapper = FutureTransform(21)
        val executor = CommonUtils.directExecutor()
        return FutureChains.guard(FutureChains.transform(combined, IndexedFunction(mapper, 16), executor))
    }

    fun isActive(): Boolean {
        return mode
    }

    /**
     * Decides the direction from the first strong character among the first [count] characters,
     * falling back to [getDefault] when there is none.
     */
    fun isRtl(count: Int, text: CharSequence?): Boolean {
        // count may equal text.length; a negative count, or one beyond the end of the text,
        // throws.
        if (text == null || count < 0 || text.length - count < 0) {
            throw IllegalArgumentException()
        }
        val algorithm = target as DirectionAlgorithm?
        if (algorithm == null) {
            return getDefault()
        }
        // 0 = right-to-left, 1 = left-to-right, 2 = not decided yet
        var state = 2
        var i = 0
        // Stops at the first strong character. For example, "12ab" with count 4: the digits leave
        // state at 2, then 'a' sets 1, so the result is false.
        while (i < count && state == 2) {
            val directionality = Character.getDirectionality(text[i])
            // Only the strong directionalities decide; everything else leaves the state at 2.
            state = when (directionality) {
                Character.DIRECTIONALITY_LEFT_TO_RIGHT -> 1
                Character.DIRECTIONALITY_RIGHT_TO_LEFT, Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC -> 0
                Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING, Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE -> 1
                Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING, Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE -> 0
                else -> 2
            }
            i++
        }
        // State 2 means no strong character was found within count characters, so getDefault
        // decides; a count of 0 always ends here.
        if (state != 0) {
            if (state != 1) {
                return getDefault()
            }
            return false
        }
        return true
    }

    fun reset() {
        // Clears mode; for the flag builder this allows addFlag and build again on the same array.
        mode = false
    }

    fun writeByte(value: Byte) {
        (target as TextBuilder).append(value.toLong().toString())
    }

    fun writeChar(ch: Char) {
        val buffer = target as TextBuilder
        // The array is read only after reserve, which makes room for one more char at index
        // length.
        buffer.reserve(buffer.length, 1)
        (buffer.chars as CharArray)[buffer.length++] = ch
    }

    fun writeInt(value: Int) {
        (target as TextBuilder).append(value.toLong().toString())
    }

    override fun toString(): String {
        return when (kind) {
            14 -> {
                val text = target as String?
                val flag = mode
                val length = text.toString().length
                // Prints target in braces followed by mode; for example, target "id" with mode
                // true gives {id}true, and a null target prints null.
                StringBuilder(length + 7).append("{").append(text).append("}").append(flag).toString()
            }
            else -> super.toString()
        }
    }

    fun writeLong(value: Long) {
        (target as TextBuilder).append(value.toString())
    }

    fun writeRaw(value: String) {
        (target as TextBuilder).append(value)
    }

    fun writeShort(value: Short) {
        (target as TextBuilder).append(value.toLong().toString())
    }

    /** Writes [value] as a quoted string, escaping characters marked in the escape tables. */
    fun writeQuoted(value: String) {
        val buffer = target as TextBuilder
        val needed = value.length + 2
        // Fast path: room is reserved for both quotes, value is copied right after the opening
        // quote, and the copy is scanned for characters marked in MARKERS.
        buffer.reserve(buffer.length, needed)
        val chars = buffer.chars as CharArray
        val start = buffer.length
        val contentStart = start + 1
        chars[start] = '"'
        val length = value.length
        value.toCharArray(chars, contentStart, 0, length)
        val contentEnd = length + contentStart
        for (i in contentStart until contentEnd) {
            val ch = chars[i]
            val markers = EscapeTables.MARKERS
            // Characters whose codes lie beyond the table never need escaping.
            if (ch.code < markers.size && markers[ch.code].toInt() != 0) {
                // Rewrite from the first character that needs escaping onwards.
                var pos = i
                val valueLength = value.length
                // Output restarts at the first marked character, and the rest of value from index
                // i - contentStart is emitted again one char or escape at a time.
                for (j in i - contentStart until valueLength) {
                    // Room for two chars covers a backslash escape; longer replacements reserve
                    // their own length.
                    buffer.reserve(pos, 2)
                    val c = value[j]
                    val table = EscapeTables.MARKERS
                    if (c.code < table.size) {
                        val marker = table[c.code]
                        if (marker.toInt() != 0) {
                            // Marker 1 copies the whole replacement string from REPLACEMENTS; any
                            // other nonzero marker becomes the character written after a
                            // backslash.
                            if (marker.toInt() == 1) {
                                val replacement = EscapeTables.REPLACEMENTS[c.code]!!
                                buffer.reserve(pos, replacement.length)
                                val out = buffer.chars as CharArray
                                replacement.toCharArray(out, pos, 0, replacement.length)
                                pos = replacement.length + pos
                                buffer.length = pos
                                continue
                            }
                            val out = buffer.chars as CharArray
                            out[pos] = '\\'
                            out[pos + 1] = marker.toInt().toChar()
                            pos += 2
                            buffer.length = pos
                            continue
                        }
                        val out = buffer.chars as CharArray
                        out[pos] = c
                        // Plain characters only advance pos; the length set after the closing
                        // quote accounts for them.
                        pos++
                    } else {
                        val out = buffer.chars as CharArray
                        out[pos] = c
                        pos++
                    }
                }
                buffer.reserve(pos, 1)
                (buffer.chars as CharArray)[pos] = '"'
                buffer.length = pos + 1
                return
            }
        }
        // No escaping was needed, so the closing quote follows the content directly; for example,
        // value ab at length 0 ends with length 4.
        chars[contentEnd] = '"'
        buffer.length = contentEnd + 1
    }

    /**
     * Reads the payload stored for [key]; returns null when it is missing, too large,
     * unreadable or its CRC32 differs from [checksum].
     */
    fun readPayload(key: String, checksum: Long): String? {
        val stream: FileInputStream
        try {
            stream = FileInputStream(fileFor(key))
        } catch (e: FileNotFoundException) {
            // A missing file is a normal miss and returns null without logging; other open errors
            // are logged.
            return null
        } catch (e: IOException) {
            AppLogger.instance.report("Failed to read payload from disk.", e)
            return null
        }
        try {
            val result: String?
            try {
                val size = stream.channel.size()
                // A file larger than Int.MAX_VALUE bytes cannot fit in one array and is treated as
                // absent.
                if (size > Int.MAX_VALUE) {
                    result = null
                } else {
                    val bytes = ByteArray(size.toInt())
                    DataInputStream(stream).readFully(bytes)
                    val crc = CRC32()
                    crc.update(bytes)
                    // When the CRC32 differs from the checksum that writePayload returned, the
                    // content is ignored, so damaged or unrelated data is never returned as text.
                    result = if (crc.value != checksum) null else String(bytes, Charsets.UTF_8)
                }
            } catch (e: Throwable) {
                // Closes the stream while keeping the original error; an IOException is then
                // logged and turned into null.
                CommonUtils.closeFinally(stream, e)
                throw e
            }
            stream.close()
            return result
        } catch (e: FileNotFoundException) {
            return null
        } catch (e: IOException) {
            AppLogger.instance.report("Failed to read payload from disk.", e)
            return null
        }
    }

    fun onAttached() {}

    companion object {
        /**
         * Holder of the currently registered auth broadcast receiver.
         */
        @JvmField
        var instance: DataHolder? = null

        @JvmStatic
        fun fromIntent(intent: Intent): AssertionRequest {
            val creator: Parcelable.Creator<zzajb> = zzajb.CREATOR
            val bytes = intent.getByteArrayExtra("com.google.firebase.auth.internal.VERIFY_ASSERTION_REQUEST")
            // A missing extra yields null, and the cast to a non-null type then fails.
            val request = (if (bytes == null) null else ParcelDecoder.decode(bytes, creator)) as zzajb
            return AssertionRequest.of(request.zzc(true))
        }

        /** Unregisters the receiver held by [instance] and clears it. */
        @JvmStatic
        fun unregister(context: Context) {
            // Requires instance to be set; a null instance throws. mode is cleared even when no
            // receiver is held.
            val holder = instance!!
            holder.mode = false
            if ((holder.target as BroadcastReceiver?) != null) {
                val registry = ReceiverRegistry.getInstance(context)
                val receiver = instance!!.target as BroadcastReceiver
                val receivers = registry.receivers
                synchronized(receivers) {
                    // Under the lock, the receiver's entries are removed and marked dead, and
                    // matching entries are dropped from each action's list.
                    val entries = registry.receivers.remove(receiver)
                    if (entries != null) {
                        for (i in entries.size - 1 downTo 0) {
                            val entry = entries[i]
                            entry.dead = true
                            for (j in 0 until entry.filter.countActions()) {
                                val action = entry.filter.getAction(j)
                                val actionEntries = registry.actions[action]
                                if (actionEntries != null) {
                                    // Walks backward so removeAt(k) does not shift entries that
                                    // have not been visited yet.
                                    for (k in actionEntries.size - 1 downTo 0) {
                                        val other = actionEntries[k]
                                        if (other.receiver === receiver) {
                                            other.dead = true
                                            actionEntries.removeAt(k)
                                        }
                                    }
                                    // Action lists that become empty are removed, so the action
                                    // map never keeps an empty list.
                                    if (actionEntries.size <= 0) {
                                        registry.actions.remove(action)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // target is cleared in every case, so a later register must set it again.
            instance!!.target = null
        }

        /** Whether the camera offers AE mode 6 (needs an SDK level above 34). */
        @JvmStatic
        fun supportsLowLightBoost(specs: CameraSpecs): Boolean {
            // UPSIDE_DOWN_CAKE is API 34, so only API 35 and later can return true.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                return false
            }
            // A null mode list counts as unsupported.
            val modes: IntArray? = specs.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES)
            if (modes != null) {
                for (aeMode in modes) {
                    if (aeMode == CameraMetadata.CONTROL_AE_MODE_ON_LOW_LIGHT_BOOST_BRIGHTNESS_PRIORITY) {
                        return true
                    }
                }
            }
            return false
        }

        /**
         * Encodes [text] in chunks into [stream], reporting malformed or unmappable input,
         * and returns the CRC32 of the written bytes.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun writeEncoded(stream: OutputStream, text: String): Long {
            val encoder = Charsets.UTF_8.newEncoder()
            val action = CodingErrorAction.REPORT
            // REPORT turns malformed or unmappable input, such as an unpaired surrogate, into an
            // exception instead of a silent replacement.
            val checkedEncoder = encoder.onMalformedInput(action).onUnmappableCharacter(action)
            val crc = CRC32()
            // Every byte written passes through CheckedOutputStream, so crc ends up as the CRC32
            // of exactly the stored bytes.
            val checkedStream: OutputStream = CheckedOutputStream(stream, crc)
            val chars = CharArray(65536)
            val charBuffer = CharBuffer.wrap(chars)
            // At 262144 bytes, the buffer is four times the 65536-char chunk; the inner loop also
            // drains it whenever it overflows.
            val byteBuffer = ByteBuffer.allocate(262144)
            var carried = 0
            var start = 0
            while (true) {
                // Each chunk fills the array after any carried leftovers; for example, with 10
                // carried and 100000 chars left, 65526 are copied starting at offset 10.
                val count = Math.min(65536 - carried, text.length - start)
                val end = start + count
                text.toCharArray(chars, carried, start, end)
                // Input counts as ended only for the chunk that reaches the end of text, which
                // lets the encoder finish any pending character.
                val isLastChunk = end == text.length
                (charBuffer as Buffer).position(0)
                (charBuffer as Buffer).limit(carried + count)
                var result: CoderResult
                do {
                    // Encodes until underflow, writing out and clearing the byte buffer after each
                    // pass, so an overflow just triggers another round.
                    result = checkedEncoder.encode(charBuffer, byteBuffer, isLastChunk)
                    if (result.isError) {
                        result.throwException()
                    }
                    checkedStream.write(byteBuffer.array(), 0, byteBuffer.position())
                    (byteBuffer as Buffer).clear()
                } while (!result.isUnderflow)
                // Keep characters the encoder has not consumed yet for the next chunk.
                carried = charBuffer.remaining()
                // An unpaired high surrogate at a chunk boundary is left unconsumed; moving it to
                // the start joins it with the next chunk.
                if (carried > 0) {
                    System.arraycopy(chars, charBuffer.position(), chars, 0, carried)
                }
                if (end >= text.length) {
                    var flushResult: CoderResult
                    do {
                        // After the last chunk the encoder is flushed, so crc includes any final
                        // bytes before it is returned.
                        flushResult = checkedEncoder.flush(byteBuffer)
                        if (flushResult.isError) {
                            flushResult.throwException()
                        }
                        checkedStream.write(byteBuffer.array(), 0, byteBuffer.position())
                        (byteBuffer as Buffer).clear()
                    } while (!flushResult.isUnderflow)
                    return crc.value
                }
                start = end
            }
        }
    }
}
