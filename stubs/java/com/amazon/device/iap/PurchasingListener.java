// Stand-in for the Amazon Appstore IAP SDK's PurchasingListener.
package com.amazon.device.iap;

public interface PurchasingListener {
}
