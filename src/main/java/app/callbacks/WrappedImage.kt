package app.callbacks

/** An image that closes its wrapped image only on the first close() call. */
class WrappedImage(image: ImageReference) : ImageWrapper(image) {

  private var closed = false

  override fun close() {
    synchronized(this) {
      if (closed) return
      closed = true
    }
    super.close()
  }
}
