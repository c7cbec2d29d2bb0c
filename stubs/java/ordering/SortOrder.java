// Stand-in for Guava's Ordering: a Comparator that can be reversed.
package ordering;

import java.util.Comparator;

public final class SortOrder<T> implements Comparator<T> {
    private final Comparator<T> comparator;

    public SortOrder(Comparator<T> comparator) {
        this.comparator = comparator;
    }

    @Override
    public int compare(T a, T b) {
        return comparator.compare(a, b);
    }

    public SortOrder<T> reverse() {
        return new SortOrder<>((a, b) -> comparator.compare(b, a));
    }
}
