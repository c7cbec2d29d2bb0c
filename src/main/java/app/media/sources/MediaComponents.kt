/*
 * Groups several unrelated jobs behind four untyped slots, and each constructor fills the slots
 * for one job. The context constructor stores app storage directories for directory lookup and URI
 * resolution. The sample-list constructor stores parsed VobSub IDX state plus two buffers for
 * decoding subtitle packets, and the z4.m_2 constructor stores a per-track list and maps for
 * completion and exporter bookkeeping. The primary constructor takes the objects that the location
 * and renderer methods cast the slots to. Methods cast the slots on every use, so calling a method
 * on an instance built for another job fails with ClassCastException at the first cast. Subtitle
 * decoding keeps state across calls: palette, size and a lazily created Inflater persist, while
 * the per-packet fields of third are cleared at the start of each packet.
 */
package app.media.sources

import com.google.common.collect.ImmutableList
import android.app.Activity
import android.app.PendingIntent
import android.content.ContentResolver
import android.content.Context
import android.content.IntentSender
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.location.Location
import android.location.LocationManager
import android.media.metrics.LogSessionId
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.WorkSource
import android.util.SparseArray
import app.location.LocationAndNetworkDisabledException
import app.location.LocationRequestConfig
import app.location.LocationSettingsException
import app.location.LocationTimeoutException
import app.location.settings.LocationSettingsError
import app.location.settings.LocationSettingsResolutionStarted
import app.location.settings.LocationSettingsResolvable
import app.location.settings.LocationSettingsSatisfied
import app.model.ContentUriResult
import app.model.InvalidUriException
import app.model.LocationError
import app.model.ResolvedUri
import app.model.StorageType
import app.model.UriRequest
import app.network.NetworkStatus
import com.google.android.gms.common.api.j
import com.google.android.gms.common.api.s_2
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.location.zzbi
import com.google.android.gms.internal.location.zzda
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.Priority
import d3.c0_2
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import f8.p_2
import f8.z_2
import java.io.File
import java.nio.charset.StandardCharsets
import java.util.zip.Inflater
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import app.media.sources.a_2

/**
 * The slots are typed Any? so one class can hold different objects per role. Only fourth is var,
 * because packet decoding installs an Inflater in it on first use.
 */
class MediaComponents(
    val first : Any?,
    val second : Any?,
    val third : Any?,
    var fourth : Any?
    ) : m4.f_2, z4.b_2 {
    // Storage directories: internal cache, internal files, external cache, external files
    constructor(context : Context) : this(
        context.cacheDir, context.filesDir,
        context.externalCacheDir, context.getExternalFilesDir(null)
    )

    //VobSubParser
    constructor(allSamples: List<ByteArray>) : this(
        d3.w_2(), d3.w_2(),
        a_2(), null
    ) {
        // Only the first sample is read, as UTF-8 IDX text trimmed of every character at or below
        // a space. An empty list throws IndexOutOfBoundsException here.
        val idxSubtitles: String = allSamples[0].toString(StandardCharsets.UTF_8).trim { it <= ' ' }
        // Splitting on an optional carriage return before each newline accepts both LF and CRLF
        // line endings.
        val lines = idxSubtitles
            .split(Regex("\\r?\\n"))
            .toTypedArray()
        for (line in lines) {
            if (line.startsWith("palette: ")) {
                // "palette: " is 9 characters long, so substring(9) keeps the comma-separated hex
                // entries. For example, "palette: ff0000, 00ff00" yields a two-entry array. Each
                // entry is trimmed before parsing.
                val colorStrings: Array<String?> = line
                    .substring(9)
                    .split(",")
                    .toTypedArray()
                (third as a_2).d =
                    IntArray(colorStrings.size)
                for (i in colorStrings.indices) {
                    (third as a_2).d[i] =
                        try {
                            Integer.parseInt(colorStrings[i]!!.trim { it <= ' ' }, 16)
                        } catch (e: RuntimeException) {
                            // An entry that is not valid hex becomes 0 instead of aborting the
                            // palette, so the array keeps one slot per comma-separated entry.
                            0
                        }
                }
            } else if (line.startsWith("size: ")) {
                // "size: " is 6 characters long. "size: 720x480" splits into ["720", "480"], which
                // sets e = 720, f = 480 and b = true.
                val sizeString: Array<String?> = line.substring(6).trim { it <= ' ' }.split("x").toTypedArray()
                // A size line without exactly one "x" is ignored, leaving b false. Packet decoding
                // then never parses control commands.
                if (sizeString.size == 2) {
                    try {
                        (third as a_2).e =
                            Integer.parseInt(sizeString[0])
                        (third as a_2).f =
                            Integer.parseInt(sizeString[1])
                        (third as a_2).b = true
                    } catch (e: RuntimeException) {
                        // The flag b is set only after both numbers parse. If the width parses and
                        // the height fails, e is already changed but b stays false.
                        d3.PlayerLog.warn("VobsubParser", "Parsing IDX failed", e)
                    }
                }
            }
        }
    }

    // One tracking entry per element of m.a, plus three per-track maps
    constructor(m : z4.m_2) : this(ArrayList<z4.n1_2>(), SparseArray<Any>(), SparseArray<Any>(), SparseArray<Any>()) {
        // Each element of m.a gets one fresh z4.n1_2 entry at the same index, which isComplete
        // later compares against. The three SparseArrays start empty.
        for (i in 0 until m.a.size) {
            (first as ArrayList<z4.n1_2>).add(z4.n1_2())
        }
    }

    /**
     * The method returns one of the settings-state objects rather than throwing. Satisfied
     * settings give LocationSettingsSatisfied, an s_2 failure gives Resolvable or
     * ResolutionStarted, and any other exception is wrapped in LocationSettingsError. first must
     * hold a LocationManager, and second must hold a ConnectivityManager. fourth must hold a
     * launcher registered for IntentSenderRequest.
     */
    suspend fun ensureLocationSettings(
        activity: Activity,
        config: LocationRequestConfig,
        allowResolution: Boolean
    ): Any {
        val priority = if (config.highAccuracy) {
            Priority.PRIORITY_HIGH_ACCURACY
        } else {
            Priority.PRIORITY_BALANCED_POWER_ACCURACY
        }

        val intervalMillis = config.intervalMillis
        // A negative interval throws IllegalArgumentException before any request is built or any
        // service is contacted.
        Preconditions.checkArgument(intervalMillis >= 0L, "intervalMillis must be greater than or equal to 0")
        z_2.b(priority)
        // intervalMillis fills several argument positions, and MAX_VALUE constants fill the
        // remaining bounds. Because the check above guarantees intervalMillis ≥ 0, Math.max(0L,
        // intervalMillis) always equals intervalMillis.
        val locationRequest = LocationRequest(
            priority,
            intervalMillis,
            intervalMillis,
            Math.max(0L, intervalMillis),
            Long.MAX_VALUE,
            Long.MAX_VALUE,
            Int.MAX_VALUE,
            0.0f,
            true,
            intervalMillis,
            0,
            0,
            false,
            WorkSource(null),
            null
        )
        // The settings check takes a list of requests, and here it always contains exactly the one
        // request built above.
        val locationRequests = ArrayList<LocationRequest>()
        locationRequests.add(locationRequest)

        val client = zzda(activity)

        return try {
            // await suspends until the Task finishes and rethrows its failure, so only a
            // successful check reaches the Satisfied result.
            client.checkLocationSettings(p_2(locationRequests, false, false)).await()
            LocationSettingsSatisfied
        } catch (exception: s_2) {
            // The s_2 catch comes before the general Exception catch, so these failures never
            // reach the error mapping below. The resolution dialog is skipped only when s1.b_2.a
            // returns true for first and the caller disallowed resolution.
            if (s1.b_2.a(this.first as LocationManager?) && !allowResolution) {
                LocationSettingsResolvable(exception)
            } else {
                val resolution: PendingIntent = exception.status.resolution
                val intentSender: IntentSender = resolution.intentSender
                // The request wraps the resolution's sender with no fill-in intent and zero flag
                // values.
                val intentSenderRequest = IntentSenderRequest(
                    intentSender,
                    null,
                    0,
                    0
                )
                (this.fourth as ActivityResultLauncher<IntentSenderRequest>).launch(intentSenderRequest)
                // The dialog's outcome arrives through the launcher's callback, not through this
                // return value.
                LocationSettingsResolutionStarted
            }
        } catch (exception: Exception) {
            val locationManager = this.first as LocationManager?
            val message = exception.message
            // The combined location-and-network error is chosen only when all four conditions
            // hold: the exception is a j, its message contains SETTINGS_CHANGE_UNAVAILABLE,
            // s1.b_2.a is false and the network is not enabled. Every other failure becomes the
            // generic settings exception.
            val error: LocationError =
                if (exception is j
                    && message != null
                    && message.contains("SETTINGS_CHANGE_UNAVAILABLE")
                    && !s1.b_2.a(locationManager)
                    && !NetworkStatus.isNetworkEnabled(locationManager, this.second as ConnectivityManager?)
                ) {
                    LocationAndNetworkDisabledException(
                        "Unable to retrieve location because device has both Network and Location turned off.",
                        exception
                    )
                } else {
                    LocationSettingsException(
                        "There is an error with the location settings.",
                        exception
                    )
                }
            LocationSettingsError(error)
        }
    }

    /**
     * The annotation declares the timeout exception for Java callers, since Kotlin has no checked
     * exceptions.
     */
    @Throws(LocationTimeoutException::class)
    suspend fun fetchCurrentLocation(config: LocationRequestConfig): Location {
        val priority =
            if (config.highAccuracy) {
                Priority.PRIORITY_HIGH_ACCURACY
            } else {
                Priority.PRIORITY_BALANCED_POWER_ACCURACY
            }

        z_2.b(priority)
        val maxUpdateAgeMillis = config.maxUpdateAgeMillis
        // A negative max age, or a duration of zero or less, throws IllegalArgumentException
        // before any location call is made.
        Preconditions.checkArgument(maxUpdateAgeMillis >= 0L, "maxUpdateAgeMillis must be greater than or equal to 0")
        val durationMillis = config.durationMillis
        Preconditions.checkArgument(durationMillis > 0L, "durationMillis must be greater than 0")
        val currentLocationRequest =
            f8.d_2(maxUpdateAgeMillis, 0, priority, durationMillis, false, 0, WorkSource(null), null)

        // third must hold a zzbi, and null is passed as the second argument.
        val location: Location? =
            (third as zzbi).getCurrentLocation(currentLocationRequest, null)
                .await()

        // A null location from the completed Task is reported as LocationTimeoutException, so
        // callers always receive a non-null Location or an exception.
        if (location == null) {
            throw LocationTimeoutException("Location request timed out", null)
        }

        return location
    }

    /**
     * The first four storage types read the slots filled by the context constructor. The external
     * slots can be null when shared storage is unavailable, and resolveUri then falls back to
     * parsing the path as a URI. The last two types come from Environment on every call.
     */
    fun getDirectoryFor(storageType: StorageType?): File? {
        return when (storageType) {
            null -> null
            StorageType.INTERNAL_CACHE -> { this.first as File? }
            StorageType.INTERNAL_FILES -> { this.second as File? }
            StorageType.EXTERNAL_CACHE -> { this.third as File? }
            StorageType.EXTERNAL_FILES -> { this.fourth as File? }
            StorageType.EXTERNAL_STORAGE -> { Environment.getExternalStorageDirectory() }
            StorageType.EXTERNAL_DOCUMENTS -> { Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) }
        }
    }

    /**
     * The renderer is assembled from the slots: first as a Context (used twice), second as z4.k_2,
     * third as d3.y_2 and fourth as LogSessionId. rendererOptions.a, the looper and the clock are
     * forwarded unchanged.
     */
    override fun d(
        rendererRequest: z4.a0_2,
        looper: Looper?,
        mediaClock: z4.c_2?,
        rendererOptions: z4.a_2
    ): z4.d_2 {
        val allocator = r3.k_2()
        // The builder's r and y flags must be set before n3.i reads the builder, because later
        // changes would not reach the renderer.
        val parametersBuilder = n3.h_2()
        parametersBuilder.r = true
        parametersBuilder.y = false
        return h3.f0_2(
            (this.first as Context?),
            rendererRequest,
            m3.o_2(
                (this.first as Context?),
                allocator
            ),
            this.second as z4.k_2?,
            rendererOptions.a,
            looper,
            mediaClock,
            this.third as d3.y_2?,
            n3.c_2(
                n3.i(
                    parametersBuilder
                )
            ),
            this.fourth as LogSessionId?
        )
    }

    /**
     * The method decodes one subtitle packet into at most one bitmap cue and always emits exactly
     * one result to output. first and second must be d3.w_2 buffers, and third must hold the a_2
     * state from the IDX constructor.
     */
    override fun i(s: ByteArray?, offset: Int, length: Int, p: m4.e_2?, output: d3.g_2) {
        (this.first as d3.w_2).G(s, offset + length)
        (this.first as d3.w_2).I(offset)
        // The Inflater is created on the first packet and then reused for every later packet on
        // this instance.
        if ((fourth == null)) {
            fourth = Inflater()
        }
        // When c0_2.u returns true, first is reloaded from second's a and c, so the rest of the
        // method reads that data instead of the raw input.
        if (c0_2.u(
                first as d3.w_2,
                (second as d3.w_2),
                (fourth as Inflater?)
            )
        ) {
            (first as d3.w_2).G(
                (second as d3.w_2).a,
                (second as d3.w_2).c
            )
        }
        (third as a_2).c = false
        (third as a_2).g = null
        (third as a_2).h = -1
        (third as a_2).i = -1
        // The cue stays null unless every check below passes, and a null cue produces an empty
        // list in the output.
        var bitmapCue: c3.b_2? = null
        val packetSize: Int = (this.first as d3.w_2).a()
        // Decoding requires a() to be at least 2, C() to equal that same count, and a palette from
        // the IDX text.
        if (packetSize >= 2 &&
            (this.first as d3.w_2).C() == packetSize &&
            (this.third as a_2).d != null
        ) {
            // Control commands are parsed only after a valid size line, because cue positions are
            // later divided by that width and height.
            if ((this.third as a_2).b) {
                (this.first as d3.w_2).J((this.first as d3.w_2).C() - 2)
                val controlHeaderOffset: Int = (this.first as d3.w_2).C()
                // alphas aliases third.a, so the writes below change the shared state directly.
                val alphas: IntArray? = (this.third as a_2).a
                // Walk the control commands of the packet
                while ((this.first as d3.w_2).b < controlHeaderOffset &&
                    (this.first as d3.w_2).a() > 0
                ) {
                    // Inside this when, break leaves the whole while loop, ending command parsing,
                    // while continue moves to the next command.
                    when ((this.first as d3.w_2).w()) {
                        // Command values 0x00 to 0x02 read no extra bytes and only advance to the
                        // next command.
                        0x00 -> continue
                        0x01 -> continue
                        0x02 -> continue
                        // The two bytes supply four nibbles, and each nibble is looked up through
                        // a_2.a with the palette. For bytes 0x12 and 0x34, index 3 uses 1, index 2
                        // uses 2, index 1 uses 3 and index 0 uses 4.
                        0x03 -> {
                            if ((this.first as d3.w_2).a() < 2) {
                                break
                            }
                            val controlByte1: Int = (this.first as d3.w_2).w()
                            val controlByte2: Int = (this.first as d3.w_2).w()
                            alphas!![3] =
                                a_2.a(
                                    (this.third as a_2).d!!,
                                    controlByte1 shr 4
                                )
                            alphas[2] =
                                a_2.a(
                                    (this.third as a_2).d!!,
                                    controlByte1 and 0x0f
                                )
                            alphas[1] =
                                a_2.a(
                                    (this.third as a_2).d!!,
                                    controlByte2 shr 4
                                )
                            alphas[0] =
                                a_2.a(
                                    (this.third as a_2).d!!,
                                    controlByte2 and 0x0f
                                )
                            (this.third as a_2).c = true
                        }

                        // This command applies only after a 0x03 command has set c. Each existing
                        // entry is combined with its nibble through a_2.c, in the same index order
                        // as 0x03.
                        0x04 -> {
                            if ((this.first as d3.w_2).a() < 2 || !(this.third as a_2).c) {
                                break
                            }
                            val controlByte3: Int = (this.first as d3.w_2).w()
                            val controlByte4: Int = (this.first as d3.w_2).w()
                            alphas!![3] =
                                a_2.c(
                                    alphas[3],
                                    controlByte3 shr 4
                                )
                            alphas[2] =
                                a_2.c(
                                    alphas[2],
                                    controlByte3 and 0x0F
                                )
                            alphas[1] =
                                a_2.c(
                                    alphas[1],
                                    controlByte4 shr 4
                                )
                            alphas[0] =
                                a_2.c(
                                    alphas[0],
                                    controlByte4 and 0x0F
                                )
                        }

                        // Six bytes hold four 12-bit values, and each right or bottom value gets
                        // +1. For bytes 01 23 45 in the first half, left = 0x012 = 18 and right =
                        // 0x345 + 1 = 838. The other three bytes give top and bottom the same way.
                        0x05 -> {
                            if ((this.first as d3.w_2).a() < 6) {
                                break
                            }
                            val controlByte5: Int = (this.first as d3.w_2).w()
                            val controlByte6: Int =
                                (this.first as d3.w_2).w()
                            val controlByte7: Int =
                                (this.first as d3.w_2).w()
                            val controlByte8: Int =
                                (this.first as d3.w_2).w()
                            val controlByte9: Int =
                                (this.first as d3.w_2).w()
                            val controlByte10: Int =
                                (this.first as d3.w_2).w()
                            (this.third as a_2).g =
                                Rect(
                                    (controlByte5 shl 4) or (controlByte6 shr 4),
                                    (controlByte8 shl 4) or (controlByte9 shr 4),
                                    ((controlByte6 and 0x0f shl 8) or controlByte7) + 1,
                                    ((controlByte9 and 0x0f shl 8) or controlByte10) + 1
                                )
                        }

                        // Two C() values are stored as h and i, the positions where the two bitmap
                        // passes below start reading.
                        0x06 -> {
                            if ((this.first as d3.w_2).a() < 4) {
                                break
                            }
                            (this.third as a_2).h =
                                (this.first as d3.w_2).C()
                            (this.third as a_2).i =
                                (this.first as d3.w_2).C()
                        }

                        else -> break
                    }
                }
            }
            // A bitmap is built only when palette, size, a 0x03 command, a rectangle and both
            // offsets are all present. The rectangle must also be at least 2×2.
            if ((this.third as a_2).d != null &&
                (this.third as a_2).b &&
                (this.third as a_2).c &&
                (this.third as a_2).g != null &&
                (this.third as a_2).h != -1 &&
                (this.third as a_2).i != -1 &&
                (this.third as a_2).g!!.width() >= 2 &&
                (this.third as a_2).g!!.height() >= 2
            ) {
                val subtitleRect: Rect? = (this.third as a_2).g
                // colorData holds one int per pixel, so a 32×16 rectangle gives 512 entries. Both
                // passes below fill this same array.
                val colorData = IntArray(subtitleRect!!.width() * subtitleRect.height())
                // The pass with true reads from offset h, then the pass with false reads from
                // offset i. Each pass repositions first and feeds it through sup.m before calling
                // third.b.
                d3.v_2().also { sup ->
                    (this.first as d3.w_2).I(
                        (this.third as a_2).h
                    )
                    sup.m((this.first as d3.w_2))
                    (this.third as a_2).b(
                        sup,
                        true,
                        subtitleRect,
                        colorData
                    )
                    (this.first as d3.w_2).I(
                        (this.third as a_2).i
                    )
                    sup.m((this.first as d3.w_2))
                    (this.third as a_2).b(
                        sup,
                        false,
                        subtitleRect,
                        colorData
                    )
                    // Positions and sizes are divided by the IDX width e or height f. For a
                    // 720×480 size, a rectangle with left 72, top 384, width 576 and height 48
                    // gives left 0.1, top 0.8, width 0.8 and height 0.1.
                    bitmapCue = c3.b_2(
                        null,
                        null,
                        null,
                        Bitmap.createBitmap(
                            colorData,
                            subtitleRect.width(),
                            subtitleRect.height(),
                            Bitmap.Config.ARGB_8888
                        ),
                        (subtitleRect.top).toFloat() / (this.third as a_2).f,
                        0,
                        0,
                        (subtitleRect.left).toFloat() / (this.third as a_2).e,
                        0,
                        Int.MIN_VALUE,
                        -Float.MAX_VALUE,
                        subtitleRect.width()
                            .toFloat() / (this.third as a_2).e,
                        subtitleRect.height()
                            .toFloat() / (this.third as a_2).f,
                        Color.BLACK,
                        Int.MIN_VALUE,
                        0f,
                        0
                    )
                }
            }
        }
        // The two long constants are passed unchanged with every result, whether the cue list is
        // empty or not.
        output.accept(
            m4.a_2(
                bitmapCue?.let { ImmutableList.of(it) }
                    ?: ImmutableList.of<c3.b_2>(), -9223372036854775807L, 5000000L
            )
        )
    }

    /**
     * The method returns true for an empty list. It returns false if any entry's b is -1, and
     * otherwise false if any entry's b differs from that entry's a.size.
     */
    fun isComplete(): Boolean {
        for (i in 0 until (first as ArrayList<z4.n1_2>).size) {
            if ((first as ArrayList<z4.n1_2>)[i].b == -1) {
                return false
            }
        }
        for (i in 0 until (first as ArrayList<z4.n1_2>).size) {
            val sampleQueue: z4.n1_2 = (first as ArrayList<z4.n1_2>)[i]
            if (sampleQueue.b != sampleQueue.a.size) {
                return false
            }
        }
        return true
    }

    fun addSampleExporter(trackType: Int, sampleExporter: z4.c1_2?) {
        // The check fails, with the "exactly one" message, when c0_2.i returns true for second and
        // trackType. Otherwise the exporter, which may be null, is stored under trackType.
        mediautil.Checks.checkStateWithMessage(
            "Exactly one SampleExporter can be added for each track type.", !c0_2.i(
                (second as SparseArray<z4.c1_2?>), trackType
            )
        )
        (second as SparseArray<z4.c1_2?>).put(trackType, sampleExporter)
    }

    /**
     * runCatching turns every thrown exception, including InvalidUriException and I/O errors from
     * canonicalization, into a failed Result instead of propagating it.
     */
    suspend fun resolveUri(uriRequest: UriRequest): Result<ResolvedUri> = runCatching {
        val storage = uriRequest.storageType
        val uri = uriRequest.path

        val dir = getDirectoryFor(storage)

        // A known directory takes priority, so the path is treated as relative to it and never
        // parsed as a URI.
        when {
            dir != null -> {
                withContext(Dispatchers.IO) {
                    openLocalFile(dir, uri)
                }
            }
            else -> {
                val parsed = Uri.parse(uri)
                when {
                    parsed.scheme == ContentResolver.SCHEME_CONTENT -> {
                        ContentUriResult(parsed)
                    }
                    uri.contains("/synthetic/") -> {
                        // "/synthetic/<id>.<ext>" maps to content://media/<id>
                        val start = uri.indexOf("/synthetic/") + 11
                        val prefixIndex = uri.lastIndexOf('.')

                        // A path with no dot after "/synthetic/", including one with no dot at all
                        // (index -1), is rejected.
                        if (prefixIndex < start) {
                            throw InvalidUriException(uri)
                        }

                        ContentUriResult(
                            Uri.parse(
                                "content://media/" + uri.substring(startIndex = start, endIndex = prefixIndex)
                            )
                        )
                    }
                    parsed.scheme == ContentResolver.SCHEME_FILE -> {
                        // A file URI without a path becomes an empty string rather than failing
                        // here.
                        val path = parsed.path.orEmpty()
                        withContext(Dispatchers.IO) {
                            openLocalFile(null, path)
                        }
                    }
                    // Any scheme other than content or file is rejected, while a string with no
                    // scheme falls through and is treated as a plain file path.
                    parsed.scheme != null -> {
                        throw InvalidUriException(uri)
                    }
                    else -> {
                        withContext(Dispatchers.IO) {
                            openLocalFile(null, uri)
                        }
                    }
                }
            }
        }
    }

    /**
     * Without a directory the path is wrapped as given, with no containment check. With a
     * directory, the result must stay inside it.
     */
    private fun openLocalFile(dir: File?, path: String): ResolvedUri {
        if (dir == null) {
            return ContentUriResult(Uri.fromFile(File(path)))
        }
        val file = File(dir, path)
        // Canonical forms resolve "." and ".." and follow symbolic links, so the check compares
        // where the file really lives. The call can throw IOException, which resolveUri captures.
        val base = dir.canonicalFile
        val resolved = file.canonicalFile
        // Appending a separator stops a sibling such as /data/cache2 from matching base
        // /data/cache. Trimming first keeps a root base from becoming "//". For dir /data/cache
        // and "../files/x", the resolved path /data/files/x is rejected.
        if (resolved != base && !resolved.path.startsWith(base.path.trimEnd(File.separatorChar) + File.separator)) {
            throw InvalidUriException(path)
        }
        // The returned URI is built from the uncanonicalized file, so it keeps the caller's
        // relative form under dir.
        return ContentUriResult(Uri.fromFile(file))
    }

}
