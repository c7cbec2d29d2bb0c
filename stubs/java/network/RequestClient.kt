// Stand-in for RevenueCat's HTTP client. The RevenueCat backend is not rebuilt: every request is
// recorded and answered with a network error.
package network

import app.purchases.actions.BillingError
import app.purchases.actions.x2_2
import core.DelayMode
import endpoints.AttributesEndpoint

class RequestClient {
    @JvmField val sent = mutableListOf<Pair<String, Map<String, Any?>>>()

    fun performRequest(endpoint: AttributesEndpoint, body: Map<String, Any?>, delay: DelayMode, onError: (BillingError) -> Unit, onResult: (Any?) -> Any?, tag: String) {
        synchronized(sent) { sent.add(endpoint.path to body) }
        onError(BillingError(x2_2.NetworkError, "RevenueCat backend is not available"))
    }
}
