// Stand-in for RevenueCat's ReceiveOfferingsCallback.
package offerings;

public interface OfferingsCallback {
    void onReceived(app.purchases.actions.OfferingSet offerings);

    void onError(app.purchases.actions.BillingError error);
}
