// Stand-in for AndroidX Core's WindowInsetsControllerCompat.Impl20/23: system bars through system UI flags.
package viewsupport;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import decorview.DecorViewWrapper;
import insetscontrol.WindowControllerCompat;

@SuppressWarnings("deprecation")
public class LegacyWindowController extends WindowControllerCompat {
    public LegacyWindowController(Window window, DecorViewWrapper decor) {
        super(window, decor);
    }

    protected final void setFlag(int flag, boolean on) {
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(on ? flags | flag : flags & ~flag);
    }

    /**
     * The IME type bit is ignored in this stub, unlike AndroidX, which hides the soft keyboard for
     * it.
     */
    @Override
    public void hide(int types) {
        if ((types & 1) != 0) setFlag(View.SYSTEM_UI_FLAG_FULLSCREEN, true);
        if ((types & 2) != 0) setFlag(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, true);
    }

    /**
     * The IME type bit is ignored here, unlike AndroidX, which shows the soft keyboard for it.
     */
    @Override
    public void show(int types) {
        if ((types & 1) != 0) {
            setFlag(View.SYSTEM_UI_FLAG_FULLSCREEN, false);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if ((types & 2) != 0) setFlag(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, false);
    }

    @Override
    public void setSystemBarsBehavior(int behavior) {
        setFlag(View.SYSTEM_UI_FLAG_IMMERSIVE, behavior == 1);
        setFlag(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, behavior == 2);
    }

    @Override
    public void setLightStatusBars(boolean light) {
        if (light) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        setFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light);
    }

    /** Light navigation bars exist only from API 26. */
    @Override
    public void setLightNavigationBars(boolean light) {}
}
