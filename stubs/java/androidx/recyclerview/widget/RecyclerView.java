// Stand-in for AndroidX RecyclerView: a ViewGroup that tells itself when a child is detached.
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class RecyclerView extends ViewGroup {
    public RecyclerView(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    public void onChildDetachedFromWindow(View child) {
    }

    /** dispatchChildDetached for the child's parent. */
    public static void I(View child) {
        if (child.getParent() instanceof RecyclerView) {
            ((RecyclerView) child.getParent()).onChildDetachedFromWindow(child);
        }
    }
}
