// Stand-in for core-splashscreen's SplashScreenViewProvider.ViewImpl (before API 31): the splash view, inflated
// once from R.layout.splash_screen_view, put over the window's content (g) and taken off again.
package v4;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import app.splash.SplashFunction;

public class x_2 extends ActivityHolder implements ViewHost {
    private ViewGroup splashView;

    public x_2(Activity activity) {
        super(activity);
    }

    @Override
    public View getRootView() {
        if (splashView == null) splashView = (ViewGroup) new SplashFunction(this, 3).invoke();
        return splashView;
    }

    @Override
    public View contentView() {
        return getRootView();
    }

    /** createSplashScreenView: adds the splash view on top of the window's views. */
    public void g() {
        ((ViewGroup) activity.findViewById(android.R.id.content).getRootView()).addView(getRootView());
    }

    @Override
    public void onSplashHidden() {
        ViewGroup parent = (ViewGroup) getRootView().getParent();
        if (parent != null) parent.removeView(getRootView());
    }
}
