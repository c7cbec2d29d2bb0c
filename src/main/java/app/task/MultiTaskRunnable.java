/*
 * Carries one deferred action chosen by an integer kind, with four untyped slots cast back to
 * concrete types in run. Kind 0 adds a splash view to a window container, applies immersive or
 * full-screen system UI, fades the view in and lays an optional secondary view over it. Kind 2
 * invokes a plugin method and keeps the call when it is marked keep-alive. Kind 7 binds a camera
 * preview and an image analyzer for barcode scanning, then resolves or rejects the call. Kinds 8
 * to 10 forward capture-session events to a stored callback, and the default branch releases a
 * texture-view surface. The general constructor takes owner before value, so each call site's slot
 * order must match the casts here.
 */
package app.task;

import app.callbacks.ImageAnalyzer;
import app.callbacks.LensConfig;
import app.callbacks.PreviewUseCase;
import app.callbacks.SurfaceCompleter;

import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.lifecycle.LifecycleOwner;

import com.elylucas.capscreenbrightness.ScreenBrightnessPlugin;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.InvalidPluginMethodException;
import com.getcapacitor.JSObject;
import com.getcapacitor.Logger;
import com.getcapacitor.PluginHandle;
import com.getcapacitor.PluginLoadException;
import com.getcapacitor.plugin.SystemBars;
import com.belratra.mobile.GestureExclusionPlugin;
import com.belratra.mobile.BelraTraVideoPlugin;
import com.belratra.mobile.RecordingState;
import com.belratra.mobile.VideoSettings;

import app.dispatch.CameraRegistry;
import app.dispatch.LensFacing;
import app.dispatch.SelectorHolder;
import app.dispatch.SurfaceSet;

import app.ActivityHost;

import j0.CameraFuture;

import java.io.File;
import java.util.LinkedHashSet;

import ke.CallWrapper;

import app.barcode.scanner.BarcodeScannerHandler;

import t.CameraCallbackHolder;

import preview.CameraPreview;
import u0.ScaleType;
import u0.TextureViewImpl;

import y1.Preconditions;

public final class MultiTaskRunnable implements Runnable {
    /**
     * Chooses the branch. The brightness constructor sets 1, and every other value comes from the
     * general constructor. Values outside 0 to 10 take the surface-release branch.
     */
    public final int kind;
    /**
     * The slots are untyped. Each branch's casts define which type it expects in target, value,
     * owner and payload.
     */
    public final Object target;
    public final Object value;
    public final Object owner;
    public final Object payload;

    @Override
    public final void run() {
        int kind = this.kind;
        Object payload = this.payload;
        Object value = this.value;
        Object owner = this.owner;
        Object target = this.target;
        switch (kind) {
            case 0:
                {
                    SplashController controller = (SplashController) target;
                    ActivityHost activity = (ActivityHost) owner;
                    SplashTiming timing = (SplashTiming) value;
                    SplashAnimationListener listener = (SplashAnimationListener) payload;
                    // The request's immersive, fullScreen and showSecondary flags drive the
                    // choices below.
                    RecordingRequest request = controller.request;
                    WindowManager.LayoutParams params =
                        new WindowManager.LayoutParams();
                    // The window flags are copied from the activity so the splash keeps the same
                    // flags, and a translucent format lets the partly faded view show what is
                    // beneath it.
                    params.gravity = Gravity.CENTER;
                    // Copies the activity's window flags so the splash window gets the same ones.
                    params.flags = activity.getWindow().getAttributes().flags;
                    params.format = PixelFormat.TRANSLUCENT;
                    // If the container refuses the view, the run stops after a warning, and no
                    // system UI change or animation takes place.
                    try {
                        controller.container.addView(
                            controller.splashView,
                            params
                        );
                    } catch (IllegalStateException | IllegalArgumentException e) {
                        Logger.warn("Could not add splash view");
                        return;
                    }
                    if (request.immersive) {
                        // On API 30 and later, the change is posted through SplashDismissRunnable
                        // kind 1, which calls enterImmersive. Older releases set the legacy
                        // visibility flags on the view directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            activity.runOnUiThread(
                                new SplashDismissRunnable(controller, activity, 1)
                            );
                        } else {
                            // The immersive-sticky set of system UI flags: fullscreen, hidden
                            // navigation, and the matching layout-stable and layout flags.
                            controller.splashView.setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                        }
                    } else if (request.fullScreen) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            // Kind 2 reaches SplashDismissRunnable's default branch, which calls
                            // exitImmersive.
                            activity.runOnUiThread(
                                new SplashDismissRunnable(controller, activity, 2)
                            );
                        } else {
                            // SYSTEM_UI_FLAG_FULLSCREEN alone hides only the status bar.
                            controller.splashView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                        }
                    }
                    // The view starts at alpha 0 so the fade runs from fully transparent. The
                    // listener's onAnimationEnd marks the splash shown and may schedule the
                    // fade-out.
                    controller.splashView.setAlpha(0.0f);
                    controller.splashView
                        .animate()
                        .alpha(1.0f)
                        .setInterpolator(new LinearInterpolator())
                        .setDuration(timing.durationMillis.intValue())
                        .setListener(listener)
                        .start();
                    // The view is made visible only after the animation starts. Its alpha is
                    // already 0, so it appears gradually as the fade proceeds.
                    controller.splashView.setVisibility(View.VISIBLE);
                    View secondaryView = controller.secondaryView;
                    // The secondary view is optional; without one, the run ends after the main
                    // fade.
                    if (secondaryView != null) {
                        secondaryView.setVisibility(View.INVISIBLE);
                        // It is removed first when it already has a parent, because a view can be
                        // attached to only one parent at a time.
                        if (controller.secondaryView.getParent() != null) {
                            controller.container.removeView(controller.secondaryView);
                        }
                        // The same params object is reused, now set to WRAP_CONTENT in both
                        // directions, so the secondary view keeps its own size and stays centred.
                        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                        controller.container.addView(
                            controller.secondaryView,
                            params
                        );
                        // When showSecondary is false, the secondary view stays added but
                        // INVISIBLE. When true, it fades in over the same durationMillis as the
                        // main view.
                        if (request.showSecondary) {
                            controller.secondaryView.setAlpha(0.0f);
                            controller.secondaryView
                                .animate()
                                .alpha(1.0f)
                                .setInterpolator(new LinearInterpolator())
                                .setDuration(timing.durationMillis.intValue())
                                .start();
                            controller.secondaryView.setVisibility(View.VISIBLE);
                            return;
                        }
                    }
                    return;
                }
            case 1:
                // Forwards the window attributes, target brightness, activity and call to the
                // brightness plugin's static helper.
                ScreenBrightnessPlugin.applyBrightness(
                    (WindowManager.LayoutParams) target,
                    (Float) value,
                    (ActivityHost) owner,
                    (PluginCall) payload
                );
                return;
            case 2:
                {
                    com.getcapacitor.Bridge bridge = (com.getcapacitor.Bridge) target;
                    PluginHandle handle = (PluginHandle) owner;
                    String methodName = (String) value;
                    PluginCall call = (PluginCall) payload;
                    try {
                        // The method is invoked first. Only afterwards, and only when the call is
                        // marked keep-alive, is it saved on the bridge so it outlives this
                        // invocation.
                        handle.invoke(methodName, call);
                        if (call.isKeepAlive()) {
                            bridge.saveCall(call);
                        }
                    } catch (PluginLoadException | InvalidPluginMethodException e) {
                        Logger.error("Unable to execute plugin method", e);
                    } catch (Exception e) {
                        Logger.error("Serious error executing plugin", e);
                        throw new RuntimeException(e);
                    }
                    return;
                }
            case 3:
                // owner carries the first string and value the second, matching the general
                // constructor's argument order.
                SystemBars.applyStyle(
                    (SystemBars) target,
                    (String) owner,
                    (String) value,
                    (PluginCall) payload
                );
                return;
            case 4:
                // Here owner holds the call, unlike kinds 1, 3, 5 and 6, where the call is in
                // payload or absent. value and payload hold the two Double arguments.
                GestureExclusionPlugin.runSetEdges(
                    (GestureExclusionPlugin) target,
                    (PluginCall) owner,
                    (Double) value,
                    (Double) payload
                );
                return;
            case 5:
                // Kinds 5 and 6 share the plugin and recording-state slots. Kind 5 passes a
                // finished File and a result object, and kind 6 passes a source Uri and video
                // settings.
                BelraTraVideoPlugin.completeJob(
                    (BelraTraVideoPlugin) target,
                    (RecordingState) owner,
                    (File) value,
                    (JSObject) payload
                );
                return;
            case 6:
                BelraTraVideoPlugin.runTranscode(
                    (BelraTraVideoPlugin) target,
                    (RecordingState) owner,
                    (Uri) value,
                    (VideoSettings) payload
                );
                return;
            case 7:
                {
                    BarcodeScannerHandler scanner = (BarcodeScannerHandler) target;
                    CameraFuture future = (CameraFuture) owner;
                    ImageAnalyzer imageAnalyzer = (ImageAnalyzer) value;
                    PluginCall call = ((CallWrapper) payload).call;
                    Plugin plugin = scanner.plugin;
                    try {
                        // An exception from obtaining the provider, or from any step below,
                        // rejects the call with the exception's message.
                        scanner.cameraProvider = (ProcessCameraProvider) future.get();
                        LinkedHashSet linkedHashSet = new LinkedHashSet();
                        int lensFacing = scanner.scanOptions.lensFacing;
                        // lensFacing must not be -1, the value this check treats as invalid.
                        Preconditions.checkArgument("The specified lens facing is invalid.", lensFacing != -1);
                        linkedHashSet.add(new LensFacing(lensFacing));
                        app.callbacks.CameraSelector cameraSelector =
                            new app.callbacks.CameraSelector(linkedHashSet);
                        scanner.previewView = new CameraPreview(
                            plugin.getActivity()
                        );
                        scanner.previewView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                        scanner.previewView.setScaleType(ScaleType.FILL_CENTER);
                        // The preview fills its parent, scales with FILL_CENTER and has a black
                        // background. It is then inserted at index 0 of the web view's parent, so
                        // it draws behind the web view.
                        scanner.previewView.setBackgroundColor(Color.BLACK);

                        ((ViewGroup) plugin
                            .getBridge()
                            .getWebView().getParent()).addView(scanner.previewView, 0);
                        // The selector holder is registered with CameraRegistry before the
                        // PreviewUseCase is built on it.
                        LensConfig builder = new LensConfig(1);
                        SelectorHolder selectorHolder =
                            new SelectorHolder(
                                SurfaceSet.fromConfig(builder.facing)
                            );
                        CameraRegistry.register(selectorHolder);
                        PreviewUseCase previewUseCase = new PreviewUseCase(
                            selectorHolder
                        );
                        // Sets the default surface executor before attaching the preview view's
                        // surface provider.
                        previewUseCase.surfaceExecutor = PreviewUseCase.DEFAULT_SURFACE_EXECUTOR;
                        previewUseCase.setSurfaceProvider(scanner.previewView.getSurfaceProvider());

                        // The plugin context must be a LifecycleOwner, or the cast throws and the
                        // call is rejected. The bound camera goes into a static field, shared by
                        // every BarcodeScannerHandler instance.
                        BarcodeScannerHandler.boundCamera = scanner.cameraProvider.bindToLifecycle(
                            (LifecycleOwner) plugin.getContext(),
                            cameraSelector,
                            previewUseCase,
                            imageAnalyzer
                        );
                        // The call resolves only after binding succeeds.
                        call.resolve();
                    } catch (Exception e) {
                        Logger.error("BarcodeScanner", e.getMessage(), e);
                        call.reject(e.getMessage(), null, null, null);
                    }
                    return;
                }
            case 8:
                {
                    // Kinds 8, 9 and 10 unpack a session and a request plus a completed result, a
                    // partial result or a failure. They call the matching method of the stored
                    // CaptureCallback on whichever thread runs this task.
                    CameraCallbackHolder callbackHolder = (CameraCallbackHolder) target;
                    CameraCaptureSession session = (CameraCaptureSession) owner;
                    CaptureRequest request = (CaptureRequest) value;
                    TotalCaptureResult result =
                        (TotalCaptureResult) payload;
                    ((CameraCaptureSession.CaptureCallback) callbackHolder.callback).onCaptureCompleted(session, request, result);
                    return;
                }
            case 9:
                {
                    CameraCallbackHolder callbackHolder = (CameraCallbackHolder) target;
                    CameraCaptureSession session = (CameraCaptureSession) owner;
                    CaptureRequest request = (CaptureRequest) value;
                    CaptureResult result =
                        (CaptureResult) payload;
                    ((CameraCaptureSession.CaptureCallback) callbackHolder.callback).onCaptureProgressed(session, request, result);
                    return;
                }
            case 10:
                {
                    CameraCallbackHolder callbackHolder = (CameraCallbackHolder) target;
                    CameraCaptureSession session = (CameraCaptureSession) owner;
                    CaptureRequest request = (CaptureRequest) value;
                    CaptureFailure failure =
                        (CaptureFailure) payload;
                    ((CameraCaptureSession.CaptureCallback) callbackHolder.callback).onCaptureFailed(session, request, failure);
                    return;
                }
            default:
                {
                    // Reached for any kind above 10, to release a surface that is no longer in
                    // use.
                    TextureViewImpl textureView = (TextureViewImpl) target;
                    Surface surface = (Surface) owner;
                    a1.SurfaceHolder surfaceHolder = (a1.SurfaceHolder) value;
                    SurfaceCompleter completer = (SurfaceCompleter) payload;
                    app.callbacks.CameraLog.debug("TextureViewImpl", "Safe to release surface.");
                    com.getcapacitor.OnSurfaceNotInUseListener releaser = textureView.releaser;
                    // Clearing the listener after calling it means a later run of this branch
                    // cannot notify it a second time.
                    if (releaser != null) {
                        releaser.onSurfaceNotInUse();
                        textureView.releaser = null;
                    }
                    // The surface is released even when no listener was set.
                    surface.release();
                    // The holder and completer are cleared only if they are still the ones
                    // captured with this task, so a newer surface set up in the meantime keeps its
                    // own.
                    if (textureView.surfaceHolder == surfaceHolder) {
                        textureView.surfaceHolder = null;
                    }

                    if (textureView.completer == completer) {
                        textureView.completer = null;
                    }
                    return;
                }
        }
    }

    /**
     * Fixes kind 1 and stores the brightness in value and the activity in owner, matching case 1's
     * casts.
     */
    public MultiTaskRunnable(
        WindowManager.LayoutParams layoutParams,
        Float brightness,
        ActivityHost activityHost,
        PluginCall pluginCall
    ) {
        this.kind = 1;
        this.target = layoutParams;
        this.value = brightness;
        this.owner = activityHost;
        this.payload = pluginCall;
    }

    /**
     * The argument order differs from the field order: owner comes before value.
     */
    public MultiTaskRunnable(
        Object target,
        Object owner,
        Object value,
        Object payload,
        int kind
    ) {
        // The constructor does not check that kind matches the slot types. A mismatch surfaces as
        // a ClassCastException in run.
        this.kind = kind;
        this.target = target;
        this.owner = owner;
        this.value = value;
        this.payload = payload;
    }
}
