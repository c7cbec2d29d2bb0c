// Stand-in for Play Billing's BillingClient. Billing is not available here: setup answers
// BILLING_UNAVAILABLE (3), features are not supported, and nothing can be bought.
package m5;

public class BillingClient {
    /** startConnection: reports the setup result to the wrapper as DispatchRunnable task 14. */
    public void a(id.l_2 wrapper) {
        new app.dispatch.DispatchRunnable(14, new h_2(3, "Billing service unavailable on device."), wrapper).run();
    }

    /** isFeatureSupported. */
    public h_2 h(String feature) {
        return new h_2(-2, "Feature not supported: " + feature);
    }
}
