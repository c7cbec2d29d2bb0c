// Stand-in for Guava's ImmutableList.Builder.
package collect;

import java.util.ArrayList;
import java.util.Collection;

public final class ListBuilder {
    private final ArrayList<Object> items = new ArrayList<>();

    public ListBuilder addAll(Collection<?> more) {
        items.addAll(more);
        return this;
    }

    public FrozenList build() {
        return FrozenList.copyOf(items);
    }
}
