package app.callbacks

/** Picks a camera by its filters, such as the lens facing (CameraX CameraSelector). */
class CameraSelector(@JvmField val filters: LinkedHashSet<*>)
