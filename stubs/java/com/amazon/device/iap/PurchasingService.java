// Stand-in for the Amazon Appstore IAP SDK's PurchasingService: keeps the registered listener; no store, nothing is ever bought.
package com.amazon.device.iap;

import android.content.Context;

public final class PurchasingService {
    public static PurchasingListener listener;

    public static void registerListener(Context context, PurchasingListener purchasingListener) {
        listener = purchasingListener;
    }
}
