// Stand-in for RevenueCat log-message lambdas built from the log intent alone.
package ec

class c_2(@JvmField val intent: Any?, @JvmField val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        11 -> "BillingClient reconnection is already scheduled."
        else -> "Log message $kind"
    }
}
