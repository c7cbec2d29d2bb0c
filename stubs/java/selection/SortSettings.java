// Stand-in for Media3 DefaultTrackSelector's format value ordering: NO_VALUE (-1) first, then ascending.
package selection;

import com.belratra.mobile.MultiComparator;

import ordering.SortOrder;

public final class SortSettings {
    @SuppressWarnings("unchecked")
    public static final SortOrder<Integer> DEFAULT_ORDER = new SortOrder<Integer>(new MultiComparator(4));

    private SortSettings() {}
}
