// Stand-in for RevenueCat's Backend: holds the request client.
package backend

class AttributesBackend(@JvmField val client: Any)
