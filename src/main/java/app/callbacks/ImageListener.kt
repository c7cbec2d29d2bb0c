package app.callbacks

/**
 * Told when a handed-out image is closed. Kind 1: the owner is a [SynchronizedCaptureSession]
 * reader wrapper, whose count of handed-out images drops by one; a reader waiting to close closes
 * once that count reaches 0.
 */
class ImageListener(@JvmField val owner: Any?, @JvmField val kind: Int) {

  fun onImageClosed(image: ImageReference) {
    val reader = owner as SynchronizedCaptureSession
    synchronized(reader.lock!!) {
      reader.pendingCount -= 1
      if (reader.closing && reader.pendingCount == 0) {
        reader.close()
      }
    }
  }
}
