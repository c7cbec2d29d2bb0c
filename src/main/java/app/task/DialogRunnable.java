/*
 * Shows a splash dialog (kind 0) or starts a speech run (kind 1) when posted to a thread. For the
 * splash, it picks a dialog theme from the recording request's immersive and full-screen flags. It
 * fills the dialog with a named layout, or with a built-in vertical layout and a drawn background,
 * then shows it and marks the controller shown. It then either schedules a kind-0
 * DelayedTaskRunnable after the configured delay, which dismisses the dialog and then calls the
 * callback, or calls the completion callback at once. The dialog is stored on the controller,
 * where the later dismissal reads it.
 */
package app.task;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.LinearLayout;

import com.getcapacitor.PluginCall;
import com.belratra.mobile.BelraTraSpeechPlugin;
import com.belratra.mobile.dev.R;

import app.ActivityHost;

import java.util.ArrayList;

public final class DialogRunnable implements Runnable {
    /**
     * 0 shows the splash dialog and 1 runs speech. Any other value also takes the splash path.
     */
    public final int kind;
    public final Object target;
    /**
     * For kind 1, host carries the language string, config the segment list and listener the
     * PluginCall.
     */
    public final Object host;
    public final Object config;
    public final boolean flag;
    public final Object listener;


    /**
     * Sets kind 0. flag is later handed to the delayed dismissal as the launch-splash flag.
     */
    public DialogRunnable(SplashController splashController, ActivityHost activityHost, SplashTiming config, boolean isLaunchSplash, SplashCallback splashCallback) {
         this.kind = 0;
         this.target = splashController;
         this.host = activityHost;
         this.config = config;
         this.flag = isLaunchSplash;
         this.listener = splashCallback;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 1:
                // Delegates to the plugin's static speech routine, restoring the typed arguments
                // that the kind-1 constructor stored.
                BelraTraSpeechPlugin.runSpeech(
                    (BelraTraSpeechPlugin)this.target,
                    (String) this.host,
                    this.flag,
                    (ArrayList) this.config,
                    (PluginCall) this.listener
                );
                return;
            default:
                final SplashController splashController = (SplashController) this.target;
                final ActivityHost activityHost = (ActivityHost) this.host;
                SplashTiming splashTiming = (SplashTiming) this.config;
                final SplashCallback splashCallback = (SplashCallback) this.listener;
                Context context = splashController.context;
                RecordingRequest request = splashController.request;
                // layoutId stays 0 when no layout name is given, or when getIdentifier finds none
                // (it returns 0), so 0 selects the built-in layout.
                int layoutId = 0;
                // Immersive wins when both immersive and fullScreen are set; with neither, the
                // default style is used.
                if (request.immersive) {
                    splashController.dialog = new Dialog(activityHost, R.style.capacitor_immersive_style);
                } else if (request.fullScreen) {
                    splashController.dialog = new Dialog(activityHost, R.style.capacitor_full_screen_style);
                } else {
                    splashController.dialog = new Dialog(activityHost, R.style.capacitor_default_style);
                }

                if (request.layoutName != null) {
                    // getIdentifier looks the name up among this package's layout resources.
                    layoutId = context.getResources().getIdentifier(request.layoutName, "layout", context.getPackageName());
                    if (layoutId == 0) {
                        com.getcapacitor.Logger.info("Layout not found, using default");
                    }
                }

                // A found layout replaces the built-in view completely, so createBackground is not
                // called in that case.
                if (layoutId != 0) {
                    splashController.dialog.setContentView(layoutId);
                } else {
                    Drawable background = splashController.createBackground();
                    LinearLayout linearLayout = new LinearLayout(context);
                    // Full width with wrapped height. A null background leaves the layout's default.
                    linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    if (background != null) {
                        linearLayout.setBackground(background);
                    }
                    splashController.dialog.setContentView(linearLayout);
                }
                // The dialog is never user-cancelable. this.flag is passed on to the delayed
                // dismissal instead.
                splashController.dialog.setCancelable(false);
                // Avoids calling show on a dialog that is already on screen.
                if (!splashController.dialog.isShowing()) {
                    splashController.dialog.show();
                }
                // Set before scheduling the dismissal, so the splash counts as shown while that
                // dismissal is still pending. PreDrawListener's kind 0 schedules nothing while
                // this flag is true.
                splashController.shown = true;
                // Example: with delayed true and delayMillis 3000, the dismissal runs 3000 ms
                // later on the main looper and the callback follows it. With delayed false, the
                // dialog stays up and the callback runs now.
                if (splashTiming.delayed) {
                    new Handler(context.getMainLooper()).postDelayed(new DelayedTaskRunnable(0, splashController, activityHost, splashCallback, this.flag), splashTiming.delayMillis.intValue());
                } else if (splashCallback != null) {
                    splashCallback.onComplete();
                }
        }
    }

    public DialogRunnable(
        BelraTraSpeechPlugin belraTraSpeechPlugin,
        String language,
        boolean continuous,
        ArrayList<String> segments,
        PluginCall pluginCall
    ) {
        // Maps language to host, segments to config and the PluginCall to listener, matching the
        // casts in run.
        this.kind = 1;
        this.target = belraTraSpeechPlugin;
        this.host = language;
        this.flag = continuous;
        this.config = segments;
        this.listener = pluginCall;
    }
}
