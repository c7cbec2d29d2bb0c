// Stand-in for RevenueCat's PaywallEventType.
package paywall;

public enum PurchaseFlowEvent {
    IMPRESSION,
    CANCEL,
    CLOSE,
    PURCHASE_INITIATED,
    PURCHASE_ERROR
}
