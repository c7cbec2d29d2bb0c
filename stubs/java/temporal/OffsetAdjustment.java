// Stand-in for an adjustment shifted by an offset.
package temporal;

public final class OffsetAdjustment implements Adjustment {
    public final int offset;
    public final Adjustment base;

    public OffsetAdjustment(int offset, Adjustment base) {
        this.offset = offset;
        this.base = base;
    }
}
