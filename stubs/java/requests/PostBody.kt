// Stand-in for RevenueCat request bodies and query parameters.
package requests

class PostBody(@JvmField val json: String)

class QueryParams(@JvmField val params: Map<String, String>)
