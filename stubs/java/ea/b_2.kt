// Stand-in for RevenueCat's error helpers: billing response code to PurchasesError, and map cleanup.
package ea

import app.purchases.actions.w2_2
import app.purchases.actions.x2_2

object b_2 {
    @JvmStatic
    fun b(responseCode: Int, message: String): w2_2 = w2_2(
        when (responseCode) {
            -3, -1, 2, 12 -> x2_2.NetworkError
            -2, 8 -> x2_2.PurchaseNotAllowedError
            1 -> x2_2.PurchaseCancelledError
            3, 6 -> x2_2.StoreProblemError
            4 -> x2_2.ProductNotAvailableForPurchaseError
            5 -> x2_2.PurchaseInvalidError
            7 -> x2_2.ProductAlreadyPurchasedError
            else -> x2_2.UnknownError
        },
        message,
    )

    /** Drops the entries whose value is null. */
    @JvmStatic
    fun h(map: Map<String, String?>): Map<String, String> =
        map.filterValues { it != null }.mapValues { it.value!! }
}
