/*
 * One class adapts a single stored delegate to many unrelated proxy and callback interfaces. Each
 * method casts delegate to the one type it needs, so a method works only on an instance whose
 * delegate holds that type; any other pairing throws ClassCastException. The secondary
 * constructors fix both the kind and the delegate: 22 for a user, 24 for a UUID, 17 for a copied
 * list and 13 for a Context. The image-reader methods return images through wrapImageProxy, the
 * refresh methods share one MutableStateFlow, and the video callbacks forward to a
 * VideoSinkController's listener.
 */
package app.media

import accessibility.NodeInfo
import accessibility.NodeProviderApi26
import accessibility.NodeProviderLegacy
import android.content.Context
import android.media.Image
import android.os.Build
import android.os.Bundle
import android.util.Size
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.w_2
import androidx.recyclerview.widget.RecyclerView
import appcore.AppRegistry
import auth.AuthUser
import auth.CodeSettings
import auth.TokenResult
import authimpl.UserImpl
import kotlinx.coroutines.CancellableContinuation
import boundary.BoundaryInterfaces
import com.google.common.util.concurrent.FutureCallback
import camera.CloseableImage
import camera.ImageProxy
import camera.ListenerAdapter
import camera.PlaneProxy
import camera.SettableImageProxy
import capture.ImageReaderProxy
import capture.OnImageAvailableListener
import capture.Quirk
import config.TagBundle
import capturedata.EmptyCaptureResult
import com.google.android.gms.common.internal.e_2
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import concurrent.Completer
import crypto.CryptoEngine
import crypto.CryptoFactory
import customer.CustomerInfoCallback
import javax.inject.Provider
import java.io.File
import java.io.IOException
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.HashSet
import java.util.Objects
import java.util.UUID
import java.util.concurrent.Executor
import javax.crypto.NoSuchPaddingException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import layout.BoundsCheckCallback
import layout.ItemLayoutManager
import layout.ItemLayoutParams
import listeners.ResultCallback
import metadata.CaptureResultImageInfo
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import providers.Dependency
import app.purchases.actions.CustomerInfo
import purchases.PurchaseManager
import app.purchases.actions.BillingError as PurchasesError
import refresh.IdleRefreshState
import refresh.InitialRefreshState
import refresh.PendingRefreshState
import refresh.RefreshState
import refresh.RunningRefreshState
import kotlin.coroutines.resumeWithException
import support.CodeSettingsBuilder
import support.VideoSinkController
import temporal.Adjustment
import temporal.FixedAdjustment
import temporal.OffsetAdjustment
import temporal.OffsetSource
import video.FrameListener
import video.ProcessingError
import webkitcompat.WebViewProviderFactory

// Adapts a single delegate object to many callback interfaces; kind selects the behaviour where they differ.
open class WrappedDelegate(@JvmField var delegate: Any?, @JvmField val kind: Int) : PlaneProxy, ResultCallback,
  WebViewProviderFactory, BoundsCheckCallback, CryptoFactory, e_2, ImageReaderProxy, FutureCallback<Any?>, FrameListener,
  OnFailureListener, Continuation<Any?, Any?>, CustomerInfoCallback, Provider<Any?> {

  /**
   * Kind 3 builds a node provider that receives this instance. Kind 21 leaves delegate null, kind
   * 25 starts a state flow at InitialRefreshState, and any other kind gets an empty HashSet.
   */
  constructor(kind: Int) : this(null, kind) {
    when (kind) {
      3 -> {
        // API level 26 (O) and later get NodeProviderApi26; earlier levels get NodeProviderLegacy.
        delegate = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          NodeProviderApi26(this)
        } else {
          NodeProviderLegacy(this)
        }
      }
      21 -> {
      }
      25 -> {
        delegate = MutableStateFlow<RefreshState>(InitialRefreshState)
      }
      else -> {
        delegate = HashSet<Any>()
      }
    }
  }
  /**
   * requireNonNull makes a null user fail here, at construction, rather than at a later cast.
   */
  constructor(user: AuthUser) : this(Objects.requireNonNull(user), 22)
  /**
   * Only uuid is stored; version, bytes and uuids are ignored, and a null uuid leaves delegate
   * null.
   */
  constructor(uuid: UUID?, version: Int, bytes: ByteArray?, uuids: Array<UUID>?) : this(uuid, 24)
  /**
   * The list is copied into an ArrayList because the quirk lookups cast delegate to
   * ArrayList<Quirk>.
   */
  constructor(list: List<*>) : this (ArrayList(list), 17)
  /**
   * Keeps the appid preferences as the delegate, then uses a marker file to decide whether they
   * must be wiped.
   */
  constructor(context: Context) : this(null, 13) {
    val sharedPreferences = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)
    delegate = sharedPreferences
    val noBackupFilesDir = context.noBackupFilesDir

    val keyFile = File(noBackupFilesDir, "com.google.android.gms.appid-no-backup")
    // The no-backup directory is not restored with app data, so a missing marker next to non-empty
    // preferences means those preferences came from a restore.
    if (!keyFile.exists()) {
      try {
        // createNewFile returns false if the file already exists, and in that case the clear is
        // skipped.
        if (keyFile.createNewFile()) {
          // Reading and clearing the preferences both lock on this instance.
          val empty : Boolean = synchronized(this) {
            sharedPreferences.all.isEmpty()
          }
          if (!empty) {
            android.util.Log.i("FirebaseMessaging", "App restored, clearing state");
            synchronized(this) {
              // commit writes synchronously, so the cleared state is on disk before the
              // constructor returns.
              sharedPreferences.edit().clear().commit()
            }
          }
        }
      } catch (e: IOException) {
        // Failing to create the marker is only logged at debug level; the preferences are
        // kept, and the check runs again on the next construction.
        if (android.util.Log.isLoggable("FirebaseMessaging", android.util.Log.DEBUG)) {
          android.util.Log.d("FirebaseMessaging", "Error creating file in no backup dir: " + e.message);
        }
      }
    }
  }


  /**
   * A null image stays null, and any other image is wrapped with its size and timestamp.
   */
  override fun acquireLatestImage() = (delegate as ImageReaderProxy).acquireLatestImage().wrapImageProxy()

  /**
   * A FixedAdjustment comes back unchanged. Any other adjustment is wrapped with the negated
   * offset, so an offset of 5 gives OffsetAdjustment(-5, adjustment).
   */
  fun withNegatedOffset(adjustment: Adjustment): Adjustment = if (adjustment is FixedAdjustment) adjustment else OffsetAdjustment(- (delegate as OffsetSource).getOffset(), adjustment)

  /**
   * isAssignableFrom also matches subclasses of c, unlike the exact match in findInstanceOf.
   */
  fun hasInstanceOf(c: Class<*>) = (delegate as ArrayList<Quirk>).any { c.isAssignableFrom(it::class.java) }

  /**
   * Returns a new list of the matches, kept in list order.
   */
  fun filterInstancesOf(c: Class<*>) = (delegate as ArrayList<Quirk>).filterTo(ArrayList()) { c.isAssignableFrom(it::class.java) }

  /**
   * The base class returns null; subclasses provide the items.
   */
  open fun getItemAt(i: Int): NodeInfo? {
    return null
  }

  open fun getFallbackItem(i: Int): NodeInfo? {
    return null
  }

  /**
   * Uses exact class equality, so a subclass of c does not match; the first match in list order
   * wins.
   */
  fun findInstanceOf(c: Class<*>): Quirk? {
    return (delegate as ArrayList<Quirk>).firstOrNull{ quirk -> quirk::class.java == c}
  }

  /**
   * Reads the current value without suspending.
   */
  fun getState() = (delegate as MutableStateFlow<RefreshState>).value

  fun dispatchRefresh() {
    (delegate as w_2).g.Q()
  }

  open fun onPerformAction(i: Int, action: Int, bundle: Bundle?): Boolean {
    return false
  }

  /**
   * A null child (nothing at that index) skips the animation cleanup, but removeViewAt still runs.
   */
  fun removeChildAt(index: Int) {
    val recyclerView = delegate as RecyclerView
    val childAt = recyclerView.getChildAt(index)
    if (childAt != null) {
      RecyclerView.I(childAt)
      childAt.clearAnimation()
    }
    recyclerView.removeViewAt(index)
  }

  /**
   * update reruns the lambda if another thread changes the value, so each transition is decided
   * against the latest state. Idle and Initial accept any new state, and Running is never
   * replaced. Pending is replaced only by a higher generation: pending 3 with new 4 gives 4, while
   * new 3 keeps the pending state.
   */
  fun updateState(newState: RefreshState) {
    (delegate as MutableStateFlow<RefreshState>).update { current ->
      when (current) {
        is IdleRefreshState, InitialRefreshState -> newState
        is PendingRefreshState -> if (newState.generation > current.generation) newState else current
        is RunningRefreshState -> current
      }
    }
  }

  /**
   * listenerExecutor!! throws NullPointerException before the listener is reached if no executor
   * is set.
   */
  override fun onProcessingError(error: ProcessingError) {
    with (delegate as VideoSinkController) {
      listenerExecutor!!
      listener.onError(error)
    }
  }

  /**
   * Purchase errors are ignored.
   */
  override fun onError(error: PurchasesError) {}

  /**
   * The caller's listener is wrapped in a ListenerAdapter, together with this instance, before it
   * is registered on the underlying reader.
   */
  override fun setOnImageAvailableListener(listener: OnImageAvailableListener, executor: Executor) { (delegate as ImageReaderProxy).setOnImageAvailableListener(ListenerAdapter(7, this, listener), executor) }

  override fun close() { (delegate as ImageReaderProxy).close() }

  /**
   * The created provider is cast through BoundaryInterfaces to the boundary interface type.
   */
  override fun createWebView(view: WebView?): WebViewProviderBoundaryInterface? {
    return BoundaryInterfaces.castToInterface(WebViewProviderBoundaryInterface::class.java, (delegate as WebViewProviderFactoryBoundaryInterface).createWebView(view)) as WebViewProviderBoundaryInterface?
  }

  override fun getHeight() = (delegate as ImageReaderProxy).getHeight()
  override fun getWidth() = (delegate as ImageReaderProxy).getWidth()

  /**
   * Kind 2 closes the delegate image; every other kind passes the error to a Completer.
   */
  override fun onFailure(e: Throwable) { when (kind) {
    2 -> {
      (delegate as CloseableImage).close()
    }
    else -> {
      (delegate as Completer).setException(e)
    }
  }}

  override fun getRowStride() = (delegate as Image.Plane).rowStride

  override fun getStatics()= BoundaryInterfaces.castToInterface(StaticsBoundaryInterface::class.java, (delegate as WebViewProviderFactoryBoundaryInterface).statics) as StaticsBoundaryInterface?
  override fun getSurface() = (delegate as ImageReaderProxy).getSurface()

  override fun acquireNextImage() = (delegate as ImageReaderProxy).acquireNextImage().wrapImageProxy()

  override fun getImageFormat() = (delegate as ImageReaderProxy).getImageFormat()

  /**
   * Start equals top minus the decoration inset minus the top margin: top 100, inset 8 and margin
   * 4 give 88.
   */
  override fun getChildStart(view: View): Int {
    val lp = view.layoutParams as ItemLayoutParams
    return view.top - lp.decorInsets.top - lp.topMargin
  }

  override fun getBuffer() = (delegate as Image.Plane).buffer
  override fun clearOnImageAvailableListener() = (delegate as ImageReaderProxy).clearOnImageAvailableListener()

  override fun onOutputSizeChanged(width: Int, height: Int) {
    with (delegate as VideoSinkController) {
      listenerExecutor!!
      listener.onSizeChanged(width, height)
    }
  }

  /**
   * obtain is called with a null argument.
   */
  @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
  override fun create() = (delegate as CryptoEngine).obtain(null)
  /**
   * Start and end are measured on the vertical axis, so start is the top padding.
   */
  override fun getParentStart() = (delegate as ItemLayoutManager).getPaddingTop()

  /**
   * This overload is for Exception and needs a CancellableContinuation delegate, whereas the
   * Throwable overload above needs a Completer or a CloseableImage.
   */
  override fun onFailure(it: Exception) {
    (delegate as CancellableContinuation<Any?>).resumeWithException(it)
  }
  /**
   * Kind 2 ignores success. Other kinds complete the Completer, and if set throws, that error is
   * passed to setException instead.
   */
  override fun onSuccess(result: Any?) {
    when (kind) {
      2 -> {
      }
      else -> {
        with (delegate as Completer) {
          try {
            set(result)
          } catch (e: Throwable) {
            setException(e)
          }
        }
      }
    }
  }

  /**
   * A presentation time of 0 marks the first frame. The stored time is what onFrameRendered
   * reports later.
   */
  override fun onOutputFrameAvailable(presentationTimeUs: Long, isRedrawn: Boolean) {
    with (delegate as VideoSinkController) {
      if (presentationTimeUs==0L) firstFrameReceived = true
      lastPresentationTimeUs = presentationTimeUs
      listenerExecutor!!
      listener.onFrameAvailable()
    }
  }

  override fun getSupportedFeatures() = (delegate as WebViewProviderFactoryBoundaryInterface).supportedFeatures
  override fun onEnded() {
    (delegate as VideoSinkController).handleEnded()
  }

  /**
   * End equals height minus the bottom padding: 800 minus 16 gives 784.
   */
  override fun getParentEnd() = (delegate as ItemLayoutManager).let { it.height - it.getPaddingBottom() }
  override fun getPixelStride() = (delegate as Image.Plane).pixelStride

  /**
   * Reading task.result throws if the task failed. The token must be non-null and non-empty. A
   * non-null tenant id produces code settings that carry it; otherwise the settings are null.
   */
  override fun then(task: Task<Any?>): Any? {
    val result = task.result as TokenResult
    val instance = FirebaseAuth.getInstance(AppRegistry.getInstance((delegate as UserImpl).appName))
    val token = result.token
    Preconditions.checkNotNull(token)
    Preconditions.checkNotEmpty(token)
    val tenantId = instance.i
    val settings = if (tenantId != null) {
      CodeSettings(CodeSettingsBuilder()).also { it.tenantId = tenantId }
    } else {
      null
    }
    return instance.e.zza(instance.a, settings, token)
  }

  /**
   * Reports the timestamp stored by the most recent onOutputFrameAvailable.
   */
  override fun onFrameRendered() {
    with (delegate as VideoSinkController) {
      listenerExecutor!!
      listener.onFrameRendered(lastPresentationTimeUs)
    }
  }

  override fun getChildAt(index: Int): View? = (delegate as ItemLayoutManager).getChildAt(index)
  override fun getMaxImages() = (delegate as ImageReaderProxy).getMaxImages()

  /**
   * End equals bottom plus the decoration inset plus the bottom margin: bottom 200, inset 8 and
   * margin 4 give 212.
   */
  override fun getChildEnd(view: View): Int {
    val lp = view.layoutParams as ItemLayoutParams
    return view.bottom + lp.decorInsets.bottom + lp.bottomMargin
  }

  override fun onReceived(customerInfo: CustomerInfo) {
    (delegate as PurchaseManager).customerInfoHelper.handleCustomerInfo(customerInfo)
  }
  override fun onOutputFrameRateChanged(frameRate: Float) {
    with (delegate as VideoSinkController) {
      listenerExecutor!!
      listener!!
    }
  }

  /**
   * A null from the wrapped provider becomes a NullPointerException with this message.
   */
  override fun get() = (delegate as Provider<*>).get() as Dependency? ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")

  companion object {
    // @Volatile makes a write to this field visible to reads on other threads.
    @Volatile @JvmField var sInstance :WrappedDelegate? = null

    @JvmStatic
    fun WrappedDelegate.joinClassNames() = ArrayList<String>().apply{
      @Suppress("UNCHECKED_CAST")
      val quirks: ArrayList<Quirk> = delegate as ArrayList<Quirk>
      quirks.forEach{ element -> add(element::class.java.simpleName)}
    }.joinToString(" | ")

    @JvmStatic
    fun formatKey(method: String, url: String) = "$method|T|$url|*"

    @JvmStatic
    fun ImageProxy?.wrapImageProxy(): SettableImageProxy? {
      if (this == null) {
        return null
      }
      return SettableImageProxy(this, Size(getWidth(), getHeight()), CaptureResultImageInfo(EmptyCaptureResult(null, TagBundle.EMPTY, getImageInfo().getTimestamp())))
    }
  }
}
