package app.callbacks

import android.util.Log

/** Camera logging (CameraX Logger). */
object Logger {
  @JvmStatic fun debug(tag: String, message: String) { Log.d(tag, message) }

  @JvmStatic fun warn(tag: String, message: String) { Log.w(tag, message) }
}

/** The same camera logger under its other name. */
object CameraLog {
  @JvmStatic fun debug(tag: String, message: String) = Logger.debug(tag, message)
}
