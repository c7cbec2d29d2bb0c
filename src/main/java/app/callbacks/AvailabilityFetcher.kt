package app.callbacks

import app.scheduling.CallbackAdapter
import com.google.common.util.concurrent.ListenableFuture
import futureadapter.FutureAdapter

/**
 * Knows which cameras the system has: each refresh reads the id list on the executor and keeps
 * the identifiers or the error of the last refresh (CameraX camera2 presence source).
 */
class AvailabilityFetcher(@JvmField val cameraManager: Any?, @JvmField val executor: Any?) {

  @JvmField var cameras: List<CameraIdentifier>? = null
  @JvmField var error: Throwable? = null

  /** Refreshes the camera list; the future gets the identifiers or the error. */
  fun fetchData(): ListenableFuture<Any?> = FutureAdapter.getFuture(CallbackAdapter(this, 3))

  fun updateData(identifiers: List<CameraIdentifier>?, failure: Throwable?) {
    synchronized(this) {
      cameras = identifiers
      error = failure
    }
  }
}
