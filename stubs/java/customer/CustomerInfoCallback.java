// Stand-in for RevenueCat's ReceiveCustomerInfoCallback.
package customer;

import app.purchases.actions.CustomerInfo;
import app.purchases.actions.BillingError;

public interface CustomerInfoCallback {
    void onReceived(CustomerInfo customerInfo);

    void onError(BillingError error);
}
