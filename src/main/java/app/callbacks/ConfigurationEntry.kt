package app.callbacks

/** The still-image capture use case (CameraX ImageCapture). */
class ConfigurationEntry : UseCaseItem()
