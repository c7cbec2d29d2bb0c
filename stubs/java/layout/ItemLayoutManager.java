// Stand-in for AndroidX RecyclerView's LayoutManager: the paddings, height and children of its RecyclerView.
package layout;

import android.view.View;
import android.view.ViewGroup;

public class ItemLayoutManager {
    private final ViewGroup parent;

    public ItemLayoutManager(ViewGroup parent) {
        this.parent = parent;
    }

    public int getPaddingTop() {
        return parent.getPaddingTop();
    }

    public int getPaddingBottom() {
        return parent.getPaddingBottom();
    }

    public int getHeight() {
        return parent.getHeight();
    }

    public View getChildAt(int index) {
        return parent.getChildAt(index);
    }
}
