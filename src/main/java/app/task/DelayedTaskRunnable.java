/*
 * Packs one of several deferred actions into a single Runnable, chosen by an integer kind and four
 * untyped slots whose meaning depends on that kind. Kinds 0 and 1 end a splash screen after its
 * delay and then fire the optional completion callback. Kind 2 starts speech listening with a
 * permission callback and an error callback, and kind 3 forwards to a speech-recognition start
 * routine. The four-argument constructor sets kind 4, which falls to the default branch and binds
 * a media metrics session id to a player. Each caller must store objects of the types its branch
 * casts to, or run throws ClassCastException.
 */
package app.task;

import app.purchases.actions.ErrorCallback;
import app.purchases.actions.PermissionCallback;

import android.content.Context;
import android.content.Intent;
import android.media.metrics.LogSessionId;

import com.getcapacitor.PluginCall;
import com.getcapacitor.community.speechrecognition.SpeechRecognition;

import app.ActivityHost;

import i3.PlayerState;

import j3.MetricsService;
import j3.SessionHolder;

import kc.SpeechClient;

import app.bridge.SpeechSession;

import qf.SpeechResultListener;

public final class DelayedTaskRunnable implements Runnable {
    /**
     * Selects the branch in run. Kinds 0 to 3 come from the five-argument constructor and 4 from
     * the four-argument one. Any value other than 0 to 3 reaches the default branch.
     */
    public final int kind;
    /**
     * target, data, callback and flag are read differently for each kind. For example, kind 1
     * expects a SplashAnimationListener, a SplashTiming and a SplashCallback, with flag marking a
     * launch splash.
     */
    public final Object target;
    public final Object data;
    public final boolean flag;
    public final Object callback;


    /**
     * The argument order puts callback before flag, which differs from the field order.
     */
    public DelayedTaskRunnable(int kind, Object target, Object data, Object callback, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.data = data;
        this.flag = flag;
        this.callback = callback;
    }
    @Override
    public final void run() {
        switch(this.kind) {
            case 1:
                {
                    SplashAnimationListener listener = (SplashAnimationListener) this.target;
                    SplashTiming splashTiming = (SplashTiming) this.data;
                    boolean isLaunchSplash = this.flag;
                    SplashCallback splashCallback = (SplashCallback) this.callback;
                    // Hides the splash using the configured fade-out length, and the callback runs
                    // only after this call returns.
                    listener.splash.finishSplash(splashTiming.fadeOutMillis, isLaunchSplash);

                    // A null callback is allowed; the splash still finishes.
                    if (splashCallback != null) {
                        splashCallback.onComplete();
                        return;
                    }
                    return;
                }
            case 2:
                {
                    SpeechSession session = (SpeechSession) this.target;
                    String key = (String) this.data;
                    SpeechResultListener resultListener = (SpeechResultListener) this.callback;
                    ((SpeechClient) session.client).requestListening(key, new PermissionCallback(session, this.flag, key, resultListener), new ErrorCallback(resultListener, 8));
                    return;
                }
            case 3:
                // Delegates entirely to the static helper. data must be the PluginCall and
                // callback the Intent.
                SpeechRecognition.beginListening((SpeechRecognition) this.target, (PluginCall) this.data, this.flag, (Intent) this.callback);
                return;
            default:
                {
                    Context ctx = (Context) this.target;
                    PlayerState playerState = (PlayerState) this.data;
                    SessionHolder sessionHolder = (SessionHolder) this.callback;
                    // Reached for kind 4, which the four-argument constructor sets.
                    MetricsService metricsService = MetricsService.get(ctx);
                    // Without the metrics service, only a warning is logged and nothing is bound.
                    if (metricsService == null) {
                        d3.PlayerLog.warn("ExoPlayerImpl", "MediaMetricsService unavailable.");
                        return;
                    } else {
                        // Registration is optional and happens before the session id is read.
                        if (this.flag) {
                            playerState.metrics.registrar.register(metricsService);
                        }

                        LogSessionId sessionId = metricsService.getSessionId();
                        // Locks on the holder so the bind cannot interleave with other code that
                        // synchronizes on the same holder.
                        synchronized (sessionHolder) {
                            sessionHolder.state.bind(sessionId);
                        }
                        return;
                    }
                }
            case 0:
                {
                    final SplashController splashController = (SplashController) this.target;
                    ActivityHost activityHost = (ActivityHost) this.data;
                    boolean isLaunchSplash = this.flag;
                    final SplashCallback splashCallback = (SplashCallback) this.callback;
                    // Unlike kind 1, this path dismisses through the controller with the host
                    // activity rather than with a timed fade-out.
                    splashController.dismissSplash(activityHost, isLaunchSplash);

                    if (splashCallback != null) {
                        splashCallback.onComplete();
                        return;
                    }
                }
        }
    }

    public DelayedTaskRunnable(Context ctx, boolean flag, PlayerState playerState, SessionHolder sessionHolder) {
        this.kind = 4;
        this.target = ctx;
        this.flag = flag;
        this.data = playerState;
        this.callback = sessionHolder;
    }
}
