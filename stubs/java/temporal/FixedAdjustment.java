// Stand-in for an adjustment that no offset changes.
package temporal;

public final class FixedAdjustment implements Adjustment {
}
