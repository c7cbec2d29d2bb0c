/*
 * Runs on the UI thread to change system UI for an immersive or full-screen splash, or to take
 * down the splash dialog and reset the controller's flags.
 */
package app.task;

import android.app.Dialog;

import app.ActivityHost;

/**
 * Kind 1 enters immersive, kind 0 dismisses the splash dialog, and any other kind hides the status
 * bar for a full-screen splash.
 */
public final class SplashDismissRunnable implements Runnable {
    public final int kind;
    public final SplashController splash;
    public final ActivityHost activity;

    public SplashDismissRunnable(SplashController splash, ActivityHost activity, int kind) {
        this.kind = kind;
        this.splash = splash;
        this.activity = activity;
    }
    @Override
    public final void run() {
        switch (this.kind) {
            case 1:
                SplashController.enterImmersive(this.splash, this.activity);
                return;
            default:
                SplashController.exitImmersive(this.splash, this.activity);
                return;
            case 0:
                Dialog splashDialog = splash.dialog;
                // Nothing is reset unless a dialog exists and is showing.
                if (splashDialog != null && splashDialog.isShowing()) {
                    // dismiss is skipped for a finishing or destroyed activity, but the dialog
                    // reference and both flags are still cleared.
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        splash.dialog.dismiss();
                    }
                    splash.dialog = null;
                    splash.animating = false;
                    splash.shown = false;
                }
        }
    }
}
