package app.callbacks

/** A capture request with the listener that follows it. */
class CaptureRequestHolder(@JvmField val listener: Any?)

/** Follows one capture request. */
fun interface CaptureListener {
  fun onCaptureCompleted()
}
