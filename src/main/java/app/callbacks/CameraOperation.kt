package app.callbacks

/** A camera operation run later on the camera executor. */
fun interface CameraOperation {
  fun perform()
}
