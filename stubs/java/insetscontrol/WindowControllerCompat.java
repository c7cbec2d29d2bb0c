// Stand-in for AndroidX Core's WindowInsetsControllerCompat: hides and shows system bars and sets their look.
// Types are WindowInsets.Type bits (1 status, 2 navigation, 4 caption, 512 system overlays; 519 = all bars);
// behaviours are 1 (bars shown by swipe) and 2 (transient bars shown by swipe).
package insetscontrol;

import android.view.Window;
import decorview.DecorViewWrapper;

public abstract class WindowControllerCompat {
    protected final Window window;
    protected final DecorViewWrapper decor;

    protected WindowControllerCompat(Window window, DecorViewWrapper decor) {
        this.window = window;
        this.decor = decor;
    }

    public abstract void hide(int types);

    public abstract void show(int types);

    public abstract void setSystemBarsBehavior(int behavior);

    public abstract void setLightStatusBars(boolean light);

    public abstract void setLightNavigationBars(boolean light);
}
