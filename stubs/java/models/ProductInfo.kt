// Stand-in for RevenueCat's StoreProduct and GoogleReplacementMode, as they print.
package models

class ProductInfo(@JvmField val id: String, @JvmField val type: String) {
    override fun toString(): String = "StoreProduct(id=$id, type=$type)"
}

class ReplacementModeStr(@JvmField val name: String) {
    override fun toString(): String = name
}
