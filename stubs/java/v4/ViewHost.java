// Stand-in for core-splashscreen's SplashScreenViewProvider.ViewImpl as its callers see it: the splash view
// (getRootView, contentView) and its removal (onSplashHidden).
package v4;

import android.view.View;

public interface ViewHost {
    View getRootView();

    View contentView();

    void onSplashHidden();
}
