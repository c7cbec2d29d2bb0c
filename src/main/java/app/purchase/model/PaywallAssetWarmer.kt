package app.purchase.model

/** Warms paywall assets ahead of display; implementations are found through ServiceLoader (META-INF/services). */
interface PaywallAssetWarmer

/** Loads the optional warmer: the first ServiceLoader entry, or null (see androidx.activity.w_2 branch 2). */
class AssetWarmerLoader {
    fun loadWarmer(): PaywallAssetWarmer? =
        androidx.activity.w_2(0, this, AssetWarmerLoader::class.java, "loadWarmer", "loadWarmer()Lcom/revenuecat/purchases/paywalls/PaywallAssetWarmer;", 0, 2)
            .invoke() as PaywallAssetWarmer?
}

/** Builds the paywall assets value: the asset cache, empty until assets are warmed. */
object AssetsInitializer : () -> Any {
    override fun invoke(): Any = LinkedHashMap<String, Any>()
}
