package app.callbacks

import android.media.Image

/** A camera frame handed to an analyzer: the image it reads and the frame's rotation. */
open class CameraFrame(@JvmField val imageSource: ImageSource, @JvmField val frameInfo: FrameInfo) : ImageReference {

  fun interface ImageSource {
    fun getImage(): Image?
  }

  fun interface FrameInfo {
    fun getRotationDegrees(): Int
  }

  override fun close() {
    imageSource.getImage()?.close()
  }
}
