// Stand-in for RevenueCat's Purchases orchestrator: its customer-info helper keeps the latest info and tells the listeners.
package purchases;

import app.purchases.actions.CustomerInfo;
import customer.CustomerInfoCallback;
import java.util.ArrayList;
import java.util.List;

public final class PurchaseManager {
    public final CustomerInfoHelper customerInfoHelper = new CustomerInfoHelper();

    public static final class CustomerInfoHelper {
        public CustomerInfo cached;
        public final List<CustomerInfoCallback> listeners = new ArrayList<>();

        public void handleCustomerInfo(CustomerInfo info) {
            cached = info;
            for (CustomerInfoCallback listener : new ArrayList<>(listeners)) {
                listener.onReceived(info);
            }
        }
    }
}
