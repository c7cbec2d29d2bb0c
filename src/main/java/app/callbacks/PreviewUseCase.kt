package app.callbacks

import java.util.concurrent.Executor

/** The preview use case: its config and the provider its frames are drawn into (CameraX Preview). */
class PreviewUseCase(@JvmField val config: Any?) : UseCaseItem() {

  @JvmField var surfaceExecutor: Executor = DEFAULT_SURFACE_EXECUTOR

  @JvmField var surfaceProvider: Any? = null

  fun setSurfaceProvider(provider: Any?) {
    surfaceProvider = provider
  }

  companion object {
    @JvmField val DEFAULT_SURFACE_EXECUTOR: Executor = Executor { it.run() }
  }
}
