// Stand-in for AndroidX Core's SoftwareKeyboardControllerCompat: the view a window controller acts through.
package decorview;

import android.view.View;

public final class DecorViewWrapper {
    public final View view;

    public DecorViewWrapper(View view) {
        this.view = view;
    }
}
