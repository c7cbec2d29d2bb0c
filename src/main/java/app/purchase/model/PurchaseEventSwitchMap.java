/*
 * Maps PurchaseFlowEvent ordinals to the case numbers 1 to 3 for use in switch statements; any
 * constant not listed keeps slot 0.
 */
package app.purchase.model;

import paywall.PurchaseFlowEvent;

public abstract class PurchaseEventSwitchMap {
    public static final int[] $SwitchMap$paywall$PurchaseFlowEvent;

    static {
        int[] mapping = new int[PurchaseFlowEvent.values().length];
        try {
            // Each NoSuchFieldError catch lets the table still load if that constant is absent
            // from the enum at runtime, leaving its slot 0.
            mapping[PurchaseFlowEvent.PURCHASE_INITIATED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[PurchaseFlowEvent.CANCEL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[PurchaseFlowEvent.PURCHASE_ERROR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$paywall$PurchaseFlowEvent = mapping;
    }
}
