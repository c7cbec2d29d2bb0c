package app.callbacks

import java.util.concurrent.Executor

/** The image-analysis use case: frames go to the analyzer through a newest-only buffer. */
class ImageAnalyzer(analyzer: FrameAnalyzer, executor: Executor) : UseCaseItem() {

  @JvmField val buffer = ImageAnalysisBuffer(analyzer, executor)
}
