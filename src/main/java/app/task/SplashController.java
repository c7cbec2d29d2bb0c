package app.task;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.ActivityHost;

/**
 * The splash screen: shown as a dialog (showDialog) or as views over the window (show), faded in
 * and out, hidden after its delay. shown is true while it is up; animating while it is hiding.
 */
public final class SplashController {
    public final Context context;
    public final RecordingRequest request;
    public Dialog dialog;
    public boolean shown;
    public boolean animating;
    public WindowManager container;
    public View splashView;
    public View secondaryView;
    /** Android 12+ path: the content view held from drawing, and its pre-draw listener. */
    public View content;
    public ViewTreeObserver.OnPreDrawListener preDrawListener;
    public WindowInsetsController insetsController;

    public SplashController(Context context, RecordingRequest request) {
        this.context = context;
        this.request = request;
    }

    /** Shows the splash as an image over the window (with the spinner), fading it in. */
    public void show(ActivityHost activity, SplashTiming timing, SplashCallback callback, boolean isLaunchSplash) {
        if (shown || activity.isFinishing()) {
            return;
        }
        container = activity.getWindowManager();
        if (splashView == null) {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageDrawable(createBackground());
            image.setFitsSystemWindows(true);
            splashView = image;
            ProgressBar spinner = new ProgressBar(context);
            spinner.setIndeterminate(true);
            secondaryView = spinner;
        }
        activity.runOnUiThread(new MultiTaskRunnable(this, activity, timing,
                new SplashAnimationListener(this, timing, isLaunchSplash, callback), 0));
    }

    /** Shows the splash as a dialog; nothing happens while one is showing or the activity finishes. */
    public void showDialog(ActivityHost activity, SplashTiming timing, SplashCallback callback, boolean isLaunchSplash) {
        if (activity.isFinishing() || (dialog != null && dialog.isShowing())) {
            return;
        }
        activity.runOnUiThread(new DialogRunnable(this, activity, timing, isLaunchSplash, callback));
    }

    /** Android 12+: holds the window from drawing until the delay has passed (see PreDrawListener). */
    public void showSystemSplash(ActivityHost activity, SplashTiming timing) {
        if (activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(() -> {
            content = activity.findViewById(android.R.id.content);
            preDrawListener = new PreDrawListener(this, timing);
            content.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        });
    }

    /** Hides the splash views: fades them out over fadeOutMillis, then tears them down. */
    public void finishSplash(Integer fadeOutMillis, boolean isLaunchSplash) {
        if (animating || splashView == null || splashView.getParent() == null) {
            return;
        }
        animating = true;
        new Handler(context.getMainLooper()).post(() -> {
            if (secondaryView != null) {
                secondaryView.setAlpha(1.0f);
                secondaryView.animate().alpha(0.0f).setInterpolator(new LinearInterpolator()).setDuration(fadeOutMillis).start();
            }
            splashView.setAlpha(1.0f);
            splashView.animate().alpha(0.0f).setInterpolator(new LinearInterpolator()).setDuration(fadeOutMillis)
                    .setListener(new SplashCloseListener(this)).start();
        });
    }

    /** Hides the splash dialog on the UI thread, once, while it is showing. */
    public void dismissSplash(ActivityHost activity, boolean isLaunchSplash) {
        if (animating || dialog == null || !dialog.isShowing()) {
            return;
        }
        animating = true;
        activity.runOnUiThread(new SplashDismissRunnable(this, activity, 0));
    }

    /** The drawable named "splash", or null when the app has none. */
    public Drawable createBackground() {
        int id = context.getResources().getIdentifier("splash", "drawable", context.getPackageName());
        return id == 0 ? null : context.getResources().getDrawable(id, context.getTheme());
    }

    /**
     * Tears the splash views down (safe to repeat): both become invisible, the splash view leaves
     * the window (the secondary view too when removeSecondary), the system bars come back.
     */
    public void setSplashVisible(boolean removeSecondary) {
        if (secondaryView != null && secondaryView.getParent() != null) {
            secondaryView.setVisibility(View.INVISIBLE);
            if (removeSecondary) {
                container.removeView(secondaryView);
            }
        }
        if (splashView != null && splashView.getParent() != null) {
            splashView.setVisibility(View.INVISIBLE);
            container.removeView(splashView);
        }
        if (insetsController != null) {
            insetsController.show(WindowInsets.Type.systemBars());
            insetsController = null;
        }
        animating = false;
        shown = false;
    }

    /** Immersive (API 30+): hides both system bars; a swipe shows them for a moment. */
    public static void enterImmersive(SplashController splash, ActivityHost activity) {
        WindowInsetsController controller = splash.barsController(activity);
        controller.hide(WindowInsets.Type.systemBars());
        controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }

    /** Full screen (API 30+): reached from show for a fullScreen splash, hides the status bar only. */
    public static void exitImmersive(SplashController splash, ActivityHost activity) {
        splash.barsController(activity).hide(WindowInsets.Type.statusBars());
    }

    private WindowInsetsController barsController(ActivityHost activity) {
        insetsController = splashView.getWindowInsetsController();
        if (insetsController == null) {
            insetsController = activity.getWindow().getInsetsController();
        }
        return insetsController;
    }
}
