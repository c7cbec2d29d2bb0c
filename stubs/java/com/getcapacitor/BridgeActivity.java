// Stand-in for Capacitor's BridgeActivity: the host activity that builds the Bridge with a WebView and its plugins.
package com.getcapacitor;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import app.ActivityHost;
import java.util.ArrayList;
import java.util.List;

public class BridgeActivity extends ActivityHost {
    protected Bridge bridge;
    protected final List<Class<? extends Plugin>> initialPlugins = new ArrayList<>();

    /** Registers a plugin; only plugins registered before onCreate are loaded. */
    public void registerPlugin(Class<? extends Plugin> plugin) {
        initialPlugins.add(plugin);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        bridge = new Bridge(this, webView, initialPlugins);
    }

    public Bridge getBridge() {
        return bridge;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (bridge != null) bridge.onNewIntent(intent);
    }
}
