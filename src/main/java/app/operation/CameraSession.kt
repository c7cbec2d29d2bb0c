package app.operation

/**
 * The camera provider's binding state: the lifecycle-camera repository and the keys to unbind
 * (null means every key). detach() marks the session unbound.
 */
class CameraSession(@JvmField val repository: Any?, @JvmField val keys: Any?) {
    @JvmField
    var attached = true

    fun detach() {
        attached = false
    }
}
