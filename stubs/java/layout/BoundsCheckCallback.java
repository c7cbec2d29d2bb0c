// Stand-in for AndroidX RecyclerView's ViewBoundsCheck.Callback.
package layout;

import android.view.View;

public interface BoundsCheckCallback {
    View getChildAt(int index);

    int getParentStart();

    int getParentEnd();

    int getChildStart(View view);

    int getChildEnd(View view);
}
