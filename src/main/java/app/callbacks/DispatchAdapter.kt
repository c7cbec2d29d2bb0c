package app.callbacks

import android.database.sqlite.SQLiteDatabase
import android.graphics.Point
import android.view.View
import android.view.WindowInsets
import app.barcode.model.BarcodeWrapper
import app.barcode.scanner.BarcodeScannerHandler
import app.bridge.BarcodeResultAdapter
import app.dispatch.CameraCaptureSession2
import app.dispatch.SessionCallback
import camera.SurfaceProcessor
import com.getcapacitor.JSObject
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import core.SurfaceRequest
import storage.DbFunction
import storage.TaskQueue
import transport.MediaItem
import v4.ViewHost

/**
 * One adapter for many callback interfaces; kind picks what each callback does, and a and b must
 * have the types that kind casts to.
 * - 1: image-source listener: tells listener b that reader a has an image.
 * - 4: window-insets listener of the web view: pads it by the system bars and cutout.
 * - 17: transformation listener of processor a's input request.
 * - 20: barcode scan success: each barcode goes to scanner a's "barcodeScanned" listeners with
 *   image size b. 21: scan complete: closes frame a.
 * - 28: database function loading the stored events of context b.
 * - handle(): the splash exit listener, hiding the splash.
 */
class DispatchAdapter(@JvmField val kind: Int, @JvmField val a: Any?, @JvmField val b: Any?) :
    SessionCallback, View.OnApplyWindowInsetsListener, OnSuccessListener<Any?>, OnCompleteListener<Any?>,
    DbFunction, SurfaceRequest.TransformationListener {

  override fun onImageAvailable(session: CameraCaptureSession2) {
    (b as SessionCallback).onImageAvailable(a as CameraCaptureSession2)
  }

  override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
    val bars = insets.getInsets(WindowInsets.Type.systemBars() or WindowInsets.Type.displayCutout())
    view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
    return WindowInsets.CONSUMED
  }

  override fun onTransformationInfoUpdate(info: Any?) {
    (a as SurfaceProcessor).transformationInfo = info
  }

  override fun onSuccess(result: Any?) {
    val scanner = a as BarcodeScannerHandler
    // Results arriving after stopScan are dropped.
    if (scanner.barcodeScanner == null) return
    for (barcode in result as List<*>) {
      val event = JSObject()
      event.put("barcode", BarcodeJson.toJson(barcode as BarcodeWrapper, b as Point, null))
      scanner.plugin.notifyListeners("barcodeScanned", event)
    }
  }

  override fun onComplete(task: Task<Any?>) {
    (a as CameraFrame).close()
  }

  override fun apply(db: SQLiteDatabase): Any? {
    val events = ArrayList<ByteArray?>()
    val contextId = TaskQueue.findContextId(db, b as MediaItem) ?: return events
    db.rawQuery("SELECT payload FROM events WHERE context_id = ? ORDER BY _id", arrayOf(contextId.toString())).use {
      while (it.moveToNext()) events.add(it.getBlob(0))
    }
    return events
  }

  /** Splash exit: the splash view is removed. */
  fun handle(handle: BarcodeResultAdapter) {
    (handle.delegate as ViewHost).onSplashHidden()
  }
}
