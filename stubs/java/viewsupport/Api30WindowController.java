// Stand-in for AndroidX Core's WindowInsetsControllerCompat.Impl30: system bars through the window's
// WindowInsetsController, keeping the legacy light-bar flags in step.
package viewsupport;

import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;
import decorview.DecorViewWrapper;
import insetscontrol.WindowControllerCompat;

@SuppressWarnings("deprecation")
public class Api30WindowController extends WindowControllerCompat {
    protected final WindowInsetsController controller;

    public Api30WindowController(Window window, DecorViewWrapper decor) {
        super(window, decor);
        this.controller = window.getInsetsController();
    }

    @Override
    public void hide(int types) {
        controller.hide(types);
    }

    @Override
    public void show(int types) {
        controller.show(types);
    }

    @Override
    public void setSystemBarsBehavior(int behavior) {
        controller.setSystemBarsBehavior(behavior);
    }

    protected final void setFlag(int flag, boolean on) {
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(on ? flags | flag : flags & ~flag);
    }

    @Override
    public void setLightStatusBars(boolean light) {
        setFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light);
        int appearance = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
        controller.setSystemBarsAppearance(light ? appearance : 0, appearance);
    }

    @Override
    public void setLightNavigationBars(boolean light) {
        setFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, light);
        int appearance = WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS;
        controller.setSystemBarsAppearance(light ? appearance : 0, appearance);
    }
}
