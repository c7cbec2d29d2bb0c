// Stand-in for Media3's EditedMediaItemSequence.
package transform;

import itemlists.ItemList;

public class ItemSequence {
    public final ItemList items;

    public ItemSequence(ItemList items) {
        this.items = items;
    }
}
