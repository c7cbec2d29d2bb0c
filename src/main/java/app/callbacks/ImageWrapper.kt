package app.callbacks

/** Forwards to a wrapped image and tells its listeners once it is closed. */
abstract class ImageWrapper(@JvmField val image: ImageReference) : ImageReference {

  private val listeners = HashSet<ImageListener>()

  fun addListener(listener: ImageListener?) {
    synchronized(this) { if (listener != null) listeners.add(listener) }
  }

  override fun close() {
    image.close()
    val toNotify = synchronized(this) { ArrayList(listeners) }
    for (listener in toNotify) listener.onImageClosed(this)
  }
}
