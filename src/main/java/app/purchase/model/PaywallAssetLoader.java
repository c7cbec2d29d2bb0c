/*
 * Holds two values in kotlin Lazy holders. warmer comes from calling loadWarmer on the shared
 * static AssetWarmerLoader through a function reference, and assets comes from AssetsInitializer.
 * verifyWarmer reads warmer, forcing it to be produced.
 */
package app.purchase.model;

import adapters.FunctionAdapter;

import android.app.Application;

import kotlin.Lazy;

import util.CommonHelpers;

public final class PaywallAssetLoader {
    public final Lazy warmer;
    public final Lazy assets;
    public static final AssetWarmerLoader warmerLoader = new AssetWarmerLoader();

    public PaywallAssetLoader(Application application) {
        androidx.activity.w_2 functionReference = new androidx.activity.w_2(
                0,
                warmerLoader,
                AssetWarmerLoader.class,
                "loadWarmer",
                "loadWarmer()Lcom/revenuecat/purchases/paywalls/PaywallAssetWarmer;",
                0,
                2
        );
        this.warmer = CommonHelpers.lazyOf(new FunctionAdapter(functionReference, 1));
        this.assets = CommonHelpers.lazyOf(AssetsInitializer.INSTANCE);
    }

    // A loaded warmer cannot be cast to the expected type.
    public final void verifyWarmer() {
        // Calling getValue forces the lazy warmer to be produced, and this method returns normally
        // only when that value is null.
        if (this.warmer.getValue() != null) {
            throw new ClassCastException();
        }
    }
}
