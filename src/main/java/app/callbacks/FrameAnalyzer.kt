package app.callbacks

/** Analyzes camera frames (CameraX ImageAnalysis.Analyzer). */
interface FrameAnalyzer {
  fun analyze(frame: CameraFrame)
}
