package app.callbacks

/** A camera image that is handed out and must be closed once done with (CameraX ImageProxy). */
interface ImageReference : AutoCloseable {
  override fun close()
}
