package app.purchases.actions

/** Log-message lambdas built from a billing result: kind 2 is the setup failure, kind 3 an unexpected setup answer. */
class r3_2(@JvmField val intent: Any?, @JvmField val result: Any?, @JvmField val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        val description = ce.a_2.T(result as m5.h_2)
        return if (kind == 2) "Billing Service Setup finished with error code: $description"
        else "Billing Service Setup finished with unexpected response: $description"
    }
}
