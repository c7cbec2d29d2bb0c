/*
 * Adapts one untyped delegate to twelve interfaces. Most methods cast delegate to the one type
 * they need, so only the members that match the object actually passed in can run; the rest fail
 * with ClassCastException. Barcode accessors read fields from a zzyb result and copy them into qb,
 * m5, c3_2 and f1_2 value objects, returning null where the source value is null. Companion
 * helpers read size and date columns from a ContentResolver cursor and translate file errors, and
 * the load methods run their work on Dispatchers.IO. Logging overrides funnel into log; other
 * methods handle scanner launch, a billing result, swipe dismissal, camera session failure and
 * JavaScript prompts.
 */
package app.bridge

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Point
import android.graphics.Rect
import android.hardware.camera2.CaptureRequest
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.util.Pair
import android.view.View
import android.webkit.JsPromptResult
import android.widget.TextView

import androidx.camera.camera2.internal.compat.quirk.CaptureSessionOnClosedNotCalledQuirk

import com.android.billingclient.api.ProxyBillingActivityV2
import com.google.android.gms.internal.base.zaa
import com.google.android.gms.internal.base.zac
import com.google.android.gms.internal.mlkit_common.zzaf
import com.google.android.gms.internal.mlkit_vision_barcode.zzxq
import com.google.android.gms.internal.mlkit_vision_barcode.zzyb
import com.google.android.gms.internal.play_billing.zzbw
import com.google.android.gms.internal.play_billing.zzc
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.mlkit.vision.codescanner.internal.GmsBarcodeScanningDelegateActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import app.bridge.c3_2
import app.bridge.v0_2
import app.purchases.actions.LogLevel

import java.io.FileNotFoundException
import java.io.IOException
import java.util.Arrays
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference

open class BarcodeResultAdapter(@JvmField val delegate: Any?) : v0_2, e.b_2<Any?>, ac.z0_2, a2.r_2, k2.g_2<Any?>,
    com.google.android.gms.common.api.internal.t_2<Any?, Any?>, a0.g0_2, javax.inject.Provider<Any?>, j0.c_2<Any?>, o6.b_2,
    SuccessContinuation<Any?, Any?>, g0.u1_2 {

    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun getSize(adapter: BarcodeResultAdapter, cursor: Cursor, uri: Uri): Long {
            // The _size column is read as text and parsed. A missing column (index -1), a null
            // cell or non-numeric text all give null, and the method then falls through to the
            // asset descriptor.
            val columnIndex = cursor.getColumnIndex("_size")
            val size: Long? = if (columnIndex >= 0) {
                cursor.getString(columnIndex)?.toLongOrNull()
            } else null
            if (size != null) {
                return size
            }
            // Fall back to the length of the asset descriptor when the size column is missing
            val descriptor = (adapter.delegate as ContentResolver).openAssetFileDescriptor(uri, "r")
            // use closes the descriptor after its length is read. A null descriptor, or a negative
            // length such as AssetFileDescriptor.UNKNOWN_LENGTH (-1), leaves length null.
            val length: Long? = descriptor?.use { it.length }?.takeIf { it >= 0 }
            if (length != null) {
                return length
            }
            // When neither source gives a size the result is 0 rather than an error. An
            // IOException from opening the descriptor still propagates, as the @Throws annotation
            // declares.
            return 0L
        }

        @JvmStatic
        fun <T> mapFailure(adapter: BarcodeResultAdapter, result: Result<T>, uri: Uri): Result<T> {
            // A success is returned as the same object. A failure is rebuilt with its exception
            // translated by mapException, so callers see ve.FileMissingException for this uri
            // instead of FileNotFoundException. The adapter parameter is not read.
            val error = result.exceptionOrNull()
            if (error != null) {
                return Result.failure(mapException(error, uri))
            }
            return result
        }

        @JvmStatic
        fun findColumnIndex(cursor: Cursor, names: List<String>): Int? {
            // Names are tried in list order and the first column the cursor has wins. The result
            // is null when none exist or the list is empty.
            for (name in names) {
                val columnIndex = cursor.getColumnIndex(name)
                if (columnIndex >= 0) {
                    return columnIndex
                }
            }
            return null
        }

        @JvmStatic
        fun getDateTaken(cursor: Cursor): Long {
            // datetaken takes priority over date_added. If datetaken exists but its cell is null
            // or non-numeric, the result is 0 without trying date_added, because findColumnIndex
            // stops at the first column present.
            val index = findColumnIndex(cursor, listOf("datetaken", "date_added"))
            if (index != null) {
                val value = cursor.getString(index)?.toLongOrNull()
                if (value != null) {
                    return value
                }
            }
            return 0L
        }

        @JvmStatic
        fun mapException(error: Throwable, uri: Uri): Throwable {
            // A missing file becomes ve.FileMissingException carrying the URI text, and an unsupported operation
            // becomes ve.t_2. All other errors pass through unchanged.
            if (error is FileNotFoundException) {
                return ve.FileMissingException(uri.toString(), error)
            }
            if (error is UnsupportedOperationException) {
                return ve.t_2(error)
            }
            return error
        }

        @JvmStatic
        fun toDateTime(dateTime: zzxq?): qb.b_2? {
            // Null in gives null out. Otherwise the seven values read below are passed to qb.b_2
            // positionally, in the order they are read.
            if (dateTime == null) {
                return null
            }
            val year = dateTime.zzf()
            val month = dateTime.zzd()
            val day = dateTime.zza()
            val hours = dateTime.zzb()
            val minutes = dateTime.zzc()
            val seconds = dateTime.zze()
            val isUtc = dateTime.zzh()
            dateTime.zzg()
            return qb.b_2(year, month, day, hours, minutes, seconds, isUtc)
        }
    }

    /**
     * B, N, p, u and w each map to a single LogLevel and drop the tag, so only the message reaches
     * the callback.
     */
    override fun B(tag: String, msg: String) {
        log(LogLevel.DEBUG, msg)
    }

    override fun C(): c3_2? {
        // Returns null only when the contact info itself is null. A null name gives a c3_2 with a
        // null name, and null arrays become empty lists.
        val contactInfo = (delegate as zzyb).zzd()
        if (contactInfo != null) {
            val personName = contactInfo.zza()
            val name: c3_2?
            if (personName == null) {
                name = null
            } else {
                name = c3_2(
                    personName.zzb(),
                    personName.zzf(),
                    personName.zze(),
                    personName.zza(),
                    personName.zzd(),
                    personName.zzc(),
                    personName.zzg()
                )
            }
            val organization = contactInfo.zzb()
            val title = contactInfo.zzc()
            val phoneArray = contactInfo.zzf()
            val phones = ArrayList<qb.f_2>()
            if (phoneArray != null) {
                for (phone in phoneArray) {
                    // Null entries inside the source arrays are skipped rather than mapped, so
                    // each list can be shorter than its array; the same applies to emails and
                    // addresses.
                    if (phone != null) {
                        phones.add(qb.f_2(phone.zzb(), phone.zza()))
                    }
                }
            }
            val emailArray = contactInfo.zze()
            val emails = ArrayList<qb.d_2>()
            if (emailArray != null) {
                for (email in emailArray) {
                    if (email != null) {
                        emails.add(qb.d_2(email.zza(), email.zzb(), email.zzd(), email.zzc()))
                    }
                }
            }
            val urls: List<String>
            if (contactInfo.zzg() != null) {
                val urlArray = contactInfo.zzg()
                com.google.android.gms.common.internal.Preconditions.checkNotNull(urlArray)
                // Arrays.asList gives a fixed-size list backed by the array, unlike the ArrayList
                // in the else branch, so callers cannot add to urls in this case.
                urls = Arrays.asList(*urlArray)
            } else {
                urls = ArrayList()
            }
            val addressArray = contactInfo.zzd()
            val addresses = ArrayList<qb.a_2>()
            if (addressArray != null) {
                for (address in addressArray) {
                    if (address != null) {
                        addresses.add(qb.a_2(address.zza(), address.zzb()))
                    }
                }
            }
            return c3_2(name, organization, title, phones, emails, urls, addresses)
        }
        return null
    }

    override fun H(value: Int) {
    }

    override fun I(): String? {
        return (delegate as zzyb).zzl()
    }

    override fun K(): ByteArray? {
        return (delegate as zzyb).zzn()
    }

    override fun L(): Array<Point>? {
        return (delegate as zzyb).zzo()
    }

    override fun M(): qb.e_2? {
        // Like h, k, getUrl and y, this returns null when the delegate has no such value and
        // otherwise copies its two fields, in order, into a new object.
        val value = (delegate as zzyb).zzg()
        if (value != null) {
            return qb.e_2(value.zza(), value.zzb())
        }
        return null
    }

    override fun N(tag: String, msg: String) {
        log(LogLevel.INFO, msg)
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun O(transform: suspend (Any?) -> Any?): Any? {
        // The transform is wrapped in a new suspend lambda and forwarded to the wrapped k2.g_2.
        // The call suspends until the delegate's O returns.
        return (delegate as k2.g_2<Any?>).O { transform(it) }
    }

    override fun Q(value: Int) {
    }

    override fun R(): com.google.android.gms.common.api.internal.f1_2? {
        val value = (delegate as zzyb).zzk()
        if (value != null) {
            // The fourth constructor argument is the fixed value 4 and is not read from the
            // delegate.
            return com.google.android.gms.common.api.internal.f1_2(value.zzc(), value.zzb(), value.zza(), 4)
        }
        return null
    }

    override fun T(position: Int, offset: Float) {
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun loadWithArgument(uri: Uri, argument: String): Result<Any?> {
        // The block runs on Dispatchers.IO. The cast requires the qd.e_2 instance, built from this
        // adapter, uri and argument, to be usable as a suspend CoroutineScope block; otherwise
        // this line throws ClassCastException.
        return withContext(
            Dispatchers.IO,
            qd.e_2(2, null, this, uri, argument) as suspend CoroutineScope.() -> Result<Any?>
        )
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun loadInfo(uri: Uri): Result<Any?> {
        // loadInfo and loadDetails differ only in the last te.c_2 argument, 0 here and 1 in
        // loadDetails.
        return withContext(
            Dispatchers.IO,
            te.c_2(this, uri, null, 0) as suspend CoroutineScope.() -> Result<Any?>
        )
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun loadDetails(uri: Uri): Result<Any?> {
        return withContext(
            Dispatchers.IO,
            te.c_2(this, uri, null, 1) as suspend CoroutineScope.() -> Result<Any?>
        )
    }

    override fun accept(client: Any?, source: Any?) {
        @Suppress("UNCHECKED_CAST")
        val completionSource = source as TaskCompletionSource<Any?>
        // The request is written into a parcel obtained from the service and sent with code 1. The
        // task is then completed with null once zad returns, so no reply value reaches the caller.
        val service: zaa = (client as o7.e_2).service as o7.c_2
        val request = delegate as com.google.android.gms.common.internal.w_2
        val parcel = service.zaa()
        zac.zab(parcel, request)
        service.zad(1, parcel)
        completionSource.setResult(null)
    }

    fun completePrompt(value: String?, confirm: Boolean) {
        // Exactly one of confirm or cancel is called on the prompt result. With confirm true, a
        // null value is passed to confirm unchanged.
        val result = delegate as JsPromptResult
        if (confirm) {
            result.confirm(value)
            return
        }
        result.cancel()
    }

    fun log(level: LogLevel, message: String) {
        @Suppress("UNCHECKED_CAST")
        val callback = delegate as (Map<String, String>) -> Unit
        // Locale.ROOT keeps the upper-casing independent of the device locale, for example the
        // Turkish dotless i. The callback receives a two-entry map keyed logLevel and message.
        val levelName = level.name.uppercase(Locale.ROOT)
        callback.invoke(mapOf("logLevel" to levelName, "message" to message))
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun loadWithOptions(uri: Uri, options: ve.ReadOptions): Result<Any?> {
        // Uses a different qd.e_2 constructor shape from loadWithArgument, with the options in
        // third position and 3 as the last argument.
        return withContext(
            Dispatchers.IO,
            qd.e_2(this, uri, options, null, 3) as suspend CoroutineScope.() -> Result<Any?>
        )
    }

    override fun f(error: Throwable) {
        // session.d.p() runs on every failure, including cancellation. After that, only states 4,
        // 5 or 6 reported by t.w_2.k, combined with a non-cancellation error, lead to the log
        // entry and session.e().
        val session = delegate as t.q0_2
        // Holding session.a keeps the state read and session.e() consistent with other code that
        // locks the same object.
        synchronized(session.a) {
            session.d.p()
            val state = t.w_2.k(session.j)
            if ((state == 4 || state == 5 || state == 6) && error !is CancellationException) {
                a0.e_2.Z("CaptureSession", "Opening session with fail " + t.w_2.m(session.j), error)
                session.e()
            }
        }
    }

    fun setCaptureRequestOption(key: CaptureRequest.Key<*>, value: Any?) {
        // s.a_2.h0 turns the camera2 key into an option key, and the value is stored on the
        // g0.k1_2 under g0.p0_2.REQUIRED.
        val option = s.a_2.h0(key)
        (delegate as g0.k1_2).l(option, g0.p0_2.REQUIRED, value)
    }

    override fun get(): Any? {
        // The package name comes from the Context supplied by the wrapped provider. A null name
        // throws NullPointerException instead of being returned.
        val packageName = ((delegate as javax.inject.Provider<*>).get() as Context).packageName
        if (packageName == null) {
            throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        }
        return packageName
    }

    @Suppress("UNCHECKED_CAST")
    override val data: kotlinx.coroutines.flow.Flow<Any?>
        get() = (delegate as k2.g_2<Any?>).data

    override fun getFormat(): Int {
        return (delegate as zzyb).zza()
    }

    override fun getUrl(): m5.p_2? {
        val value = (delegate as zzyb).zzj()
        if (value != null) {
            return m5.p_2(value.zza(), value.zzb())
        }
        return null
    }

    override fun h(): qb.d_2? {
        val value = (delegate as zzyb).zzf()
        if (value == null) {
            return null
        }
        return qb.d_2(value.zza(), value.zzb(), value.zzd(), value.zzc())
    }

    override fun k(): qb.f_2? {
        val value = (delegate as zzyb).zzh()
        if (value != null) {
            return qb.f_2(value.zzb(), value.zza())
        }
        return null
    }

    override fun l(view: View): Boolean {
        // Returns false without touching the view when behavior.r(view) is false.
        val behavior = delegate as SwipeDismissBehavior<*>
        if (behavior.r(view)) {
            val isRtl = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
            val direction = behavior.d
            // Move the view out of sight towards the dismiss side
            val offset = if (direction == 0 && isRtl || direction == 1 && !isRtl) -view.width else view.width
            view.offsetLeftAndRight(offset)
            view.alpha = 0.0f
            return true
        }
        return false
    }

    override fun m(result: Any?) {
        // The response code is parsed from the result Intent. The receiver, when set, gets that
        // code with the Intent extras, which are null if the Intent is null.
        val activity = delegate as ProxyBillingActivityV2
        val activityResult = result as e.a_2
        val data = activityResult.b
        val responseCode = zzc.zzi(data, "ProxyBillingActivityV2").a
        val receiver = activity.z
        if (receiver != null) {
            receiver.send(responseCode, data?.extras)
        }
        val resultCode = activityResult.a
        // A warning is logged unless the result is RESULT_OK and the response code is 0. The
        // activity finishes in every case.
        if (resultCode != Activity.RESULT_OK || responseCode != 0) {
            zzc.zzo(
                "ProxyBillingActivityV2",
                "External offer dialog finished with resultCode: $resultCode and billing's responseCode: $responseCode"
            )
        }
        activity.finish()
    }

    override fun n(): qb.c_2? {
        val value = (delegate as zzyb).zze()
        if (value != null) {
            // The fourteen values are passed positionally in the order shown, so their order must
            // match the qb.c_2 constructor.
            return qb.c_2(
                value.zzf(), value.zzh(), value.zzn(), value.zzl(), value.zzi(), value.zzc(), value.zza(),
                value.zzb(), value.zzd(), value.zzm(), value.zzj(), value.zzg(), value.zze(), value.zzk()
            )
        }
        return null
    }

    override fun o(): g0.q0_2 {
        return delegate as g0.q0_2
    }

    override fun onSuccess(result: Any?) {
    }

    override fun p(tag: String, msg: String) {
        log(LogLevel.WARN, msg)
    }

    override fun r(): Rect? {
        // Builds the bounding box of the corner points. The edges start at inverted extremes so
        // the first point sets all four. Example: points (10,20), (50,15), (40,60) give Rect(10,
        // 15, 50, 60).
        val points = (delegate as zzyb).zzo()
        if (points != null) {
            var right = Int.MIN_VALUE
            var left = Int.MAX_VALUE
            var top = Int.MAX_VALUE
            var bottom = Int.MIN_VALUE
            for (point in points) {
                left = Math.min(left, point.x)
                right = Math.max(right, point.x)
                top = Math.min(top, point.y)
                bottom = Math.max(bottom, point.y)
            }
            return Rect(left, top, right, bottom)
        }
        return null
    }

    override fun s(): String? {
        return (delegate as zzyb).zzm()
    }

    override fun t(): c3_2? {
        // The last two arguments go through toDateTime, and each is null-safe on its own, so one
        // date can be present while the other is null.
        val value = (delegate as zzyb).zzc()
        if (value != null) {
            return c3_2(
                value.zzg(),
                value.zzc(),
                value.zzd(),
                value.zze(),
                value.zzf(),
                toDateTime(value.zzb()),
                toDateTime(value.zza())
            )
        }
        return null
    }

    override fun then(result: Any?): Task<Any?> {
        val scanner = delegate as ub.b_2
        val hasScannerActivity: Boolean
        // The scanner activity is looked up only when the result's a_5 flag is set.
        // resolveActivity returns null when nothing handles the action, which sends control to the
        // download path.
        if ((result as q7.a_2).a_5) {
            val packageManager = scanner.a.applicationContext.packageManager
            hasScannerActivity = Intent().setPackage("com.google.android.gms")
                .setAction("com.google.android.gms.mlkit.ACTION_SCAN_BARCODE")
                .resolveActivity(packageManager) != null
        } else {
            hasScannerActivity = false
        }
        val task: Task<Any?>
        // Locking ub.b_2.f serializes swapping the pending pair and setting the download flag
        // across concurrent calls.
        synchronized(ub.b_2.f) {
            // Both timestamps are taken before launch and handed either to the completion listener
            // or to scanner.b.
            val elapsedRealtime = SystemClock.elapsedRealtime()
            val currentTimeMillis = System.currentTimeMillis()
            if (hasScannerActivity) {
                // Cancel any scan still pending before starting a new one
                @Suppress("UNCHECKED_CAST")
                val pending = ub.b_2.e as AtomicReference<Any?>
                // getAndSet(null) takes the previous pair atomically, so only this call cancels
                // the older scan before the new pair is stored.
                val previous = pending.getAndSet(null) as Pair<*, *>?
                if (previous != null) {
                    (previous.second as CancellationTokenSource).cancel()
                }
                val cancellationSource = CancellationTokenSource()
                // The task is tied to the token, so cancelling cancellationSource, as a later call
                // does, cancels this task.
                val completionSource = TaskCompletionSource<Any?>(cancellationSource.token)
                pending.set(Pair(completionSource, cancellationSource))
                val intent = Intent(scanner.a, GmsBarcodeScanningDelegateActivity::class.java)
                intent.putExtra("extra_supported_formats", scanner.b.a)
                intent.putExtra("extra_allow_manual_input", false)
                intent.putExtra("extra_enable_auto_zoom", scanner.b.b)
                // FLAG_ACTIVITY_NEW_TASK is required when scanner.a is not an Activity context.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                scanner.a.startActivity(intent)
                return completionSource.task.addOnCompleteListener(t.x_2(scanner, elapsedRealtime, currentTimeMillis))
            }
            // Request the scanner UI module once and report that it is not available yet
            if (!ub.b_2.g) {
                // Once g is set after the first request, later calls in this branch skip the
                // module request and only report 200.
                mb.k_2.a(scanner.a, zzaf.zzh("barcode_ui"))
                ub.b_2.g = true
            }
            // The same value, 200, is reported to scanner.b and carried by the failed task.
            scanner.b(200, elapsedRealtime, currentTimeMillis)
            task = Tasks.forException(ib.a_2("Waiting for the Barcode UI module to be downloaded.", 200))
        }
        return task
    }

    override fun u(msg: String, error: Throwable?) {
        var message = msg
        // With an error, its toString is appended. For example, msg "load failed" with an
        // IOException("x") becomes "load failed. Throwable: java.io.IOException: x".
        if (error != null) {
            message = "$msg. Throwable: $error"
        }
        log(LogLevel.ERROR, message)
    }

    override fun v(): Int {
        return (delegate as zzyb).zzb()
    }

    override fun w(tag: String, msg: String) {
        log(LogLevel.VERBOSE, msg)
    }

    override fun y(): m5.p_2? {
        val value = (delegate as zzyb).zzi()
        if (value != null) {
            return m5.p_2(value.zza(), value.zzb())
        }
        return null
    }

    /**
     * Each secondary constructor derives the delegate from its argument, which fixes the interface
     * methods that can work for that instance.
     */
    constructor(source: lb.d_2) : this(source.b as zzbw)

    constructor(activity: Activity) : this(
        (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) w1.h_2(activity) else v4.x_2(activity)).also { it.g() }
    )

    constructor(quirks: fb.c_2) : this(quirks.H(CaptureSessionOnClosedNotCalledQuirk::class.java))

    constructor(view: TextView) : this(r2.g_2(view))

    /**
     * The object from g0.k1_2.h() is what setCaptureRequestOption later casts back to g0.k1_2.
     */
    constructor() : this(g0.k1_2.h())

    override fun x(): g0.j1_2 {
        throw NullPointerException()
    }
}
