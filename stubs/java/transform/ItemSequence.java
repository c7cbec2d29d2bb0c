// Stand-in for Media3's EditedMediaItemSequence.
package transform;

import com.google.common.collect.ImmutableList;

public class ItemSequence {
    public final ImmutableList<?> items;

    public ItemSequence(ImmutableList<?> items) {
        this.items = items;
    }
}
