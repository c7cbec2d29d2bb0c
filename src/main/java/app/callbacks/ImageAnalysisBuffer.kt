package app.callbacks

import java.util.concurrent.Executor

/**
 * Keeps only the newest frame for a busy analyzer: a stored frame replaces (and closes) the one
 * still waiting, and one task at a time hands the waiting frame to the analyzer.
 */
class ImageAnalysisBuffer(private val analyzer: FrameAnalyzer, private val executor: Executor) {

  @JvmField val lock = Any()

  @JvmField var pendingTask: Runnable? = null

  @JvmField var pendingImage: CameraFrame? = null

  fun store(image: CameraFrame) {
    synchronized(lock) {
      pendingImage?.close()
      pendingImage = image
      if (pendingTask == null) {
        val task = DispatchRunnable(this, 0)
        pendingTask = task
        executor.execute(task)
      }
    }
  }

  fun analyze(image: CameraFrame) {
    analyzer.analyze(image)
  }
}
