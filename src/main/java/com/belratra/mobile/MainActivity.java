/*
 * Hosts the Capacitor web bridge: it registers the app's plugins, gives the WebView a
 * FullscreenChromeClient and styles the system bars for light or dark mode. Window control goes
 * through one of four WindowControllerCompat implementations, picked by API level both at creation
 * and whenever focus returns. The same hide call is re-applied on focus unless the chrome client
 * is showing a custom view, and onStart pins the WebView's text zoom.
 */
package com.belratra.mobile;

import app.callbacks.DispatchAdapter;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.webkit.WebView;

import com.getcapacitor.BridgeActivity;

import decorview.DecorViewWrapper;
import insetscontrol.WindowControllerCompat;
import viewsupport.Api26WindowController;
import viewsupport.Api30WindowController;
import viewsupport.Api35WindowController;
import viewsupport.LegacyWindowController;
import viewsupport.ViewListenerSupport;
import viewsupport.WebViewHelper;
import windowsetup.EdgeToEdge;

public class MainActivity extends BridgeActivity {
    public FullscreenChromeClient webChromeClient;

    public boolean initialized = false;
    public boolean chromeReady = false;

    public static final long[] RETRY_DELAYS_MS = { 300, 900, 2000, 4000 };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Plugins are registered before super.onCreate because the bridge that loads them is
        // created there.
        registerPlugin(CalendarWidgetPlugin.class);
        registerPlugin(FileSaverPlugin.class);
        registerPlugin(GestureExclusionPlugin.class);
        registerPlugin(BelraTraSpeechPlugin.class);
        registerPlugin(InstallReferrerPlugin.class);
        registerPlugin(BelraTraVideoPlugin.class);
        registerPlugin(BelraTraSharePlugin.class);
        registerPlugin(PushActionsPlugin.class);
        super.onCreate(savedInstanceState);

        // The chrome client is kept in a field so onWindowFocusChanged can check its customView.
        if (bridge != null && bridge.getWebView() != null) {
            webChromeClient = new FullscreenChromeClient(bridge);
            bridge.getWebView().setWebChromeClient(webChromeClient);
        }

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        EdgeToEdge.setFitsSystemWindows(window, false);

        // Night mode is read from the uiMode bits of the current configuration and chooses the bar
        // colors and icon contrast below.
        boolean isDark = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        View decorView = window.getDecorView();
        DecorViewWrapper decorWrapper = new DecorViewWrapper(decorView);
        // Pick the controller implementation for the running API level
        int sdk = Build.VERSION.SDK_INT;
        WindowControllerCompat controller;
        // Checks run from the newest API level down: 35 and up, then 30, then 26, with the legacy
        // controller below that.
        if (sdk >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            controller = new Api35WindowController(window, decorWrapper);
        } else if (sdk >= Build.VERSION_CODES.R) {
            controller = new Api30WindowController(window, decorWrapper);
        } else if (sdk >= Build.VERSION_CODES.O) {
            controller = new Api26WindowController(window, decorWrapper);
        } else {
            controller = new LegacyWindowController(window, decorWrapper);
        }
        controller.hide(519);
        controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_DEFAULT);

        // Dark mode pairs a dark bar color with the light-bars flag off; light mode does the
        // reverse.
        if (isDark) {
            window.setStatusBarColor(Color.parseColor("#161310"));
            controller.setLightStatusBars(false);
            window.setNavigationBarColor(Color.parseColor("#161310"));
            controller.setLightNavigationBars(false);
        } else {
            window.setStatusBarColor(Color.parseColor("#FAF8F3"));
            controller.setLightStatusBars(true);
            window.setNavigationBarColor(Color.parseColor("#FAF8F3"));
            controller.setLightNavigationBars(true);
        }

        // These setters exist from API 29; turning enforcement off stops the system from adding
        // its own contrast treatment over the chosen colors.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.setNavigationBarContrastEnforced(false);
            window.setStatusBarContrastEnforced(false);
        }

        WebView webView = bridge.getWebView();
        // Without a WebView, the listener and the WebViewHelper configuration are skipped.
        if (webView == null) return;

        ViewListenerSupport.addListener(webView, new DispatchAdapter(4, this, webView));

        WebViewHelper.configure(webView);
    }

    @Override
    public final void onStart() {
        super.onStart();
        WebView webView = bridge.getWebView();
        if (webView != null) {
            // Fixing the zoom at 100 keeps the system font-size setting from scaling web text.
            webView.getSettings().setTextZoom(100);
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The hide is re-applied on regaining focus only when no custom view is showing; a null
        // chrome client also qualifies.
        if (hasFocus && (webChromeClient == null || webChromeClient.customView == null)) {
            Window window = getWindow();
            DecorViewWrapper decorWrapper = new DecorViewWrapper(getWindow().getDecorView());
            int sdk = Build.VERSION.SDK_INT;
            WindowControllerCompat controller = sdk >= Build.VERSION_CODES.VANILLA_ICE_CREAM ? new Api35WindowController(window, decorWrapper)
                    : sdk >= Build.VERSION_CODES.R ? new Api30WindowController(window, decorWrapper)
                    : sdk >= Build.VERSION_CODES.O ? new Api26WindowController(window, decorWrapper)
                    : new LegacyWindowController(window, decorWrapper);
            controller.hide(519);
        }
    }
}
