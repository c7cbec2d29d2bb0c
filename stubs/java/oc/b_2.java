// Stand-in for RevenueCat's DiagnosticsEntryName.
package oc;

public enum b_2 {
    PRODUCT_DETAILS_NOT_SUPPORTED
}
