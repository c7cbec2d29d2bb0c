// Stand-in for RevenueCat's Endpoint.PostAttributes.
package endpoints

class AttributesEndpoint(@JvmField val userId: String) {
    val path: String get() = "/subscribers/$userId/attributes"
}
