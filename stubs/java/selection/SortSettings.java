// Stand-in for Media3 DefaultTrackSelector's format value ordering: NO_VALUE (-1) first, then ascending.
package selection;

import com.belratra.mobile.MultiComparator;

import com.google.common.collect.Ordering;

public final class SortSettings {
    @SuppressWarnings("unchecked")
    public static final Ordering<Integer> DEFAULT_ORDER = Ordering.from(new MultiComparator(4));

    private SortSettings() {}
}
