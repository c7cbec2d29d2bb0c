package app.location

/** Options of a location request. */
class LocationRequestConfig(
    @JvmField val highAccuracy: Boolean,
    @JvmField val intervalMillis: Long,
    @JvmField val maxUpdateAgeMillis: Long,
    @JvmField val durationMillis: Long
)
