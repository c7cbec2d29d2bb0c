package app.purchases.actions

/** RevenueCat's PurchasesError: a code, and the underlying store or backend message. */
class BillingError(@JvmField val code: x2_2, @JvmField val underlyingErrorMessage: String? = null) {
    val message: String get() = code.description

    override fun toString(): String = "PurchasesError(code=$code, underlyingErrorMessage=$underlyingErrorMessage, message='$message')"
}

typealias w2_2 = BillingError

/** Thrown where a purchases call fails; [error] tells why. */
class PurchasesException(@JvmField val error: BillingError) : Exception(error.message)
