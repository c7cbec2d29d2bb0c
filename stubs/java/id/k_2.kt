// Stand-in for RevenueCat log-message lambdas about the billing connection.
package id

class k_2(@JvmField val intent: Any?, @JvmField val wrapper: Any?, @JvmField val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        1 -> "Billing Service Setup finished for ${(wrapper as l_2).l}."
        else -> "Retrying BillingClient connection after backoff of ${(wrapper as l_2).o} milliseconds."
    }
}
