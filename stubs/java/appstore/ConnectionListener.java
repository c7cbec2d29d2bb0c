// Stand-in for RevenueCat's BillingAbstract.StateListener: told when the store connects.
package appstore;

public interface ConnectionListener {
    void onConnected();
}
