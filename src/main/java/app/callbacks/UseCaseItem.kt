package app.callbacks

/** A camera use case (CameraX UseCase). */
abstract class UseCaseItem
