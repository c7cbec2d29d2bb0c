package app.purchases.actions;

/**
 * Owner of a listener set whose events carry a MobileEvent.
 */
public class ActionHandler {
}
