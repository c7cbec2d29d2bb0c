// Stand-in for RevenueCat's ReceiveCustomerInfoCallback.
package customer;

import app.purchases.actions.CustomerInfo;
import purchases.PurchasesError;

public interface CustomerInfoCallback {
    void onReceived(CustomerInfo customerInfo);

    void onError(PurchasesError error);
}
