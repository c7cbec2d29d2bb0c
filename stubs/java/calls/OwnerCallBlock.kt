// Stand-in for a RevenueCat call block run for its owner; no backend is reachable, so it answers a failed Result.
package calls

import kotlin.coroutines.Continuation

class OwnerCallBlock(@JvmField val kind: Int, completion: Continuation<*>?, @JvmField val second: String, @JvmField val owner: app.purchases.PurchasesCoreHelper, @JvmField val first: String) : blocks.BackendBlock()
