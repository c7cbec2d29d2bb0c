package app.model

/** A failure of a location request; its kinds live in app.location. */
abstract class LocationError(message: String, cause: Throwable?) : Exception(message, cause)
