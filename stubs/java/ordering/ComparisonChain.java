// Stand-in for Guava's ComparisonChain: a chain of comparisons where the first non-zero result wins.
package ordering;

import java.util.Comparator;

public class ComparisonChain {
    public static final ComparisonChain START = new ComparisonChain(0);

    final int result;

    ComparisonChain(int result) {
        this.result = result;
    }

    public ComparisonChain compareLong(long a, long b) {
        return result != 0 ? this : ChainedComparator.fromResult(Long.compare(a, b));
    }

    public ComparisonChain compareInt(int a, int b) {
        return result != 0 ? this : ChainedComparator.fromResult(Integer.compare(a, b));
    }

    public <T> ComparisonChain compareBy(T a, T b, Comparator<? super T> comparator) {
        return result != 0 ? this : ChainedComparator.fromResult(comparator.compare(a, b));
    }

    public int result() {
        return result;
    }
}
