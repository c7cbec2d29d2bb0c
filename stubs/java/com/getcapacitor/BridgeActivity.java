// Stand-in for Capacitor's BridgeActivity: the host activity that builds the Bridge with a WebView and its plugins.
package com.getcapacitor;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import app.ActivityHost;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;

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
        List<Class<? extends Plugin>> plugins = new ArrayList<>(initialPlugins);
        plugins.addAll(loadPluginClasses());
        bridge = new Bridge(this, webView, plugins);
    }

    /** The npm plugins the app ships, listed in the asset capacitor.plugins.json; a class that can't be loaded is skipped. */
    private List<Class<? extends Plugin>> loadPluginClasses() {
        List<Class<? extends Plugin>> classes = new ArrayList<>();
        JSONArray list;
        try (InputStream in = getAssets().open("capacitor.plugins.json")) {
            list = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            Log.e("Capacitor", "Unable to read capacitor.plugins.json", e);
            return classes;
        }
        for (int i = 0; i < list.length(); i++) {
            String classpath = null;
            try {
                classpath = list.getJSONObject(i).getString("classpath");
                classes.add(Class.forName(classpath).asSubclass(Plugin.class));
            } catch (Exception e) {
                Log.e("Capacitor", "Unable to load plugin class " + classpath, e);
            }
        }
        return classes;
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
