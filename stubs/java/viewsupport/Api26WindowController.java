// Stand-in for AndroidX Core's WindowInsetsControllerCompat.Impl26: adds light navigation bars.
package viewsupport;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import decorview.DecorViewWrapper;

@SuppressWarnings("deprecation")
public class Api26WindowController extends LegacyWindowController {
    public Api26WindowController(Window window, DecorViewWrapper decor) {
        super(window, decor);
    }

    @Override
    public void setLightNavigationBars(boolean light) {
        if (light) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        setFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, light);
    }
}
