package app.purchases.actions

/** What the purchases backend knows about a customer: the id and the active entitlements. */
class CustomerInfo(@JvmField val appUserId: String, @JvmField val activeEntitlements: Set<String>)
