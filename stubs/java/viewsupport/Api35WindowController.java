// Stand-in for AndroidX Core's WindowInsetsControllerCompat.Impl35: light bars through the appearance alone.
package viewsupport;

import android.view.Window;
import android.view.WindowInsetsController;
import decorview.DecorViewWrapper;

public class Api35WindowController extends Api30WindowController {
    public Api35WindowController(Window window, DecorViewWrapper decor) {
        super(window, decor);
    }

    @Override
    public void setLightStatusBars(boolean light) {
        int appearance = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
        controller.setSystemBarsAppearance(light ? appearance : 0, appearance);
    }

    @Override
    public void setLightNavigationBars(boolean light) {
        int appearance = WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS;
        controller.setSystemBarsAppearance(light ? appearance : 0, appearance);
    }
}
