// Stand-in for Guava's ComparisonChain factory: a chain that starts from an already known result.
package ordering;

public final class ChainedComparator {
    private ChainedComparator() {}

    public static ComparisonChain fromResult(int result) {
        return result == 0 ? ComparisonChain.START : new ComparisonChain(result < 0 ? -1 : 1);
    }
}
