// Stand-in for Guava's ImmutableList of edited media items.
package itemlists;

import java.util.ArrayList;
import java.util.List;

public final class ItemList {
    private final List<Object> items;

    public ItemList(List<?> items) {
        this.items = new ArrayList<>(items);
    }

    public int getCount() {
        return items.size();
    }

    public Object get(int index) {
        return items.get(index);
    }
}
