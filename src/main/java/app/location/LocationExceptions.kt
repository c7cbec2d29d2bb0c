package app.location

import app.model.LocationError

/** Location and network are both off, so no settings change can help. */
class LocationAndNetworkDisabledException(message: String, cause: Exception) : LocationError(message, cause)

/** The location settings check failed. */
class LocationSettingsException(message: String, cause: Exception) : LocationError(message, cause)

/** No location arrived in time. */
class LocationTimeoutException(message: String, cause: Throwable?) : Exception(message, cause)
