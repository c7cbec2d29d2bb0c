/*
 * Shows WebView fullscreen content by adding the supplied view over the activity's decor view,
 * hiding the system bars and registering a back-press callback. onHideCustomView undoes all three
 * steps and then notifies WebView. customView serves as the "fullscreen active" marker, so a
 * second show is refused and a hide with nothing shown does nothing. Both paths build a bars
 * controller for the running API level on the same window and decor view.
 */
package com.belratra.mobile;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsetsController;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import androidx.fragment.app.HideCustomViewCallback;

import app.ActivityHost;
import insetscontrol.WindowControllerCompat;
import decorview.DecorViewWrapper;
import lombok.val;
import viewsupport.Api26WindowController;
import viewsupport.Api30WindowController;
import viewsupport.Api35WindowController;
import viewsupport.LegacyWindowController;

public final class FullscreenChromeClient extends com.getcapacitor.BridgeWebChromeClient {
    /**
     * Back-press handler that exists only while fullscreen. Hide removes it by cancelling its
     * cancellables.
     */
    public HideCustomViewCallback backCallback;
    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;
    public final ActivityHost activity;
    
    public FullscreenChromeClient(com.getcapacitor.Bridge bridge) {
        super(bridge);
        this.activity = bridge.activity;
    }
    
    @Override
    public final void onHideCustomView() {
        val view = this.customView;
        
        if (view != null) {
            val callback = customViewCallback;
            // These fields are cleared up front. By the time onCustomViewHidden runs at the end,
            // the client already reports no active view, so a new show would be accepted.
            this.customView = null;
            this.customViewCallback = null;
            
            val backCallback = this.backCallback;
            if (backCallback != null) {
                // Cancels each registration handle held by the callback, which undoes the
                // addCallback made in onShowCustomView.
                val iter = backCallback.cancellables.iterator();
    
                while (iter.hasNext()) {
                    iter.next().cancel();
                }
            
                this.backCallback = null;
            }
            
            val decor = (ViewGroup) activity.getWindow().getDecorView();
            decor.removeView(view);
            
            val window = activity.getWindow();
            val viewHandle = new DecorViewWrapper(decor);
            val sdk = Build.VERSION.SDK_INT;
            // Pick the bars controller matching the running API level
            WindowControllerCompat controller;
            // The checks run from newest to oldest API level, and that order matters. For example,
            // API 33 fails the first test and takes the API 30 controller.
            if (sdk >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                controller = new Api35WindowController(window, viewHandle);
            } else if (sdk >= Build.VERSION_CODES.R) {
                controller = new Api30WindowController(window, viewHandle);
            } else if (sdk >= Build.VERSION_CODES.O) {
                controller = new Api26WindowController(window, viewHandle);
            } else {
                controller = new LegacyWindowController(window, viewHandle);
            }
            // Restores the default bar behaviour, undoing the swipe-to-reveal mode set when
            // showing.
            controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_DEFAULT);
            // Uses the same bar mask that onShowCustomView hides, so exactly those bars come back.
            controller.show(519);
            
            // WebView is told last, only after the view has been removed and the bars restored.
            if (callback != null) {
                callback.onCustomViewHidden();
            }
        }
    }
    
    @Override
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Only one custom view is allowed at a time. A new view is rejected by reporting it hidden
        // at once, and the current view stays in place.
        if (this.customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        
        this.customView = view;
        this.customViewCallback = callback;
        // Opaque black behind the fullscreen content.
        view.setBackgroundColor(Color.BLACK);
        val decor = (ViewGroup) activity.getWindow().getDecorView();
        // The view covers the whole decor view.
        decor.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        val window = activity.getWindow();
        val viewHandle = new DecorViewWrapper(decor);
        val sdk = Build.VERSION.SDK_INT;
        // Pick the bars controller matching the running API level
        WindowControllerCompat controller;
        if (sdk >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            controller = new Api35WindowController(window, viewHandle);
        } else if (sdk >= Build.VERSION_CODES.R) {
            controller = new Api30WindowController(window, viewHandle);
        } else if (sdk >= Build.VERSION_CODES.O) {
            controller = new Api26WindowController(window, viewHandle);
        } else {
            controller = new LegacyWindowController(window, viewHandle);
        }
        // While the bars are hidden, a swipe reveals them briefly instead of leaving this mode.
        controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        controller.hide(519);
        // The callback holds this client so that a back press can leave fullscreen, and the
        // activity is used as its lifecycle owner.
        this.backCallback = new HideCustomViewCallback(this);
        activity.getBackDispatcher().addCallback(activity, backCallback);
    }
}
