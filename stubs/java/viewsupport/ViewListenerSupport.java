// Stand-in for AndroidX Core's ViewCompat.setOnApplyWindowInsetsListener: the view's window insets listener.
package viewsupport;

import android.view.View;

public final class ViewListenerSupport {
    private ViewListenerSupport() {}

    public static void addListener(View view, View.OnApplyWindowInsetsListener listener) {
        view.setOnApplyWindowInsetsListener(listener);
    }
}
