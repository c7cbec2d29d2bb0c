// Stand-in for AndroidX Core's WindowCompat.setDecorFitsSystemWindows: whether content stays clear of the bars.
package windowsetup;

import android.os.Build;
import android.view.View;
import android.view.Window;

@SuppressWarnings("deprecation")
public final class EdgeToEdge {
    private EdgeToEdge() {}

    public static void setFitsSystemWindows(Window window, boolean fits) {
        if (Build.VERSION.SDK_INT >= 30) {
            window.setDecorFitsSystemWindows(fits);
            return;
        }
        View decorView = window.getDecorView();
        int layoutFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        int flags = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(fits ? flags & ~layoutFlags : flags | layoutFlags);
    }
}
