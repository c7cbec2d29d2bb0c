// Stand-in for Capacitor's Bridge: the host's WebView, its plugins, calls by plugin and method name, and saved calls.
package com.getcapacitor;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.WebView;
import app.ActivityHost;
import app.task.MultiTaskRunnable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class Bridge {
    public final ActivityHost activity;
    public final WebView webView;
    public final Map<String, PluginHandle> plugins = new LinkedHashMap<>();
    public final Map<String, PluginCall> savedCalls = new HashMap<>();
    /** Per plugin id, the ids of saved calls waiting for a permission result, oldest first. */
    public final Map<String, LinkedList<String>> savedPermissionCallIds = new HashMap<>();
    private int lastCallbackId;

    public Bridge(ActivityHost activity, WebView webView, List<Class<? extends Plugin>> initialPlugins) {
        this.activity = activity;
        this.webView = webView;
        // Only the chrome client is set here; unlike Capacitor's Bridge, this stub installs no
        // WebViewClient or JavaScript interface and loads no page into the WebView.
        webView.setWebChromeClient(new BridgeWebChromeClient(this));
        for (Class<? extends Plugin> pluginClass : initialPlugins) registerPlugin(pluginClass);
    }

    public WebView getWebView() {
        return webView;
    }

    public ActivityHost getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    public void registerPlugin(Class<? extends Plugin> pluginClass) {
        PluginHandle handle = new PluginHandle(this, pluginClass);
        plugins.put(handle.getId(), handle);
        try {
            handle.load();
        } catch (PluginLoadException e) {
            Log.e("Capacitor", "Unable to load plugin " + handle.getId(), e);
        }
    }

    public PluginHandle getPlugin(String pluginId) {
        return plugins.get(pluginId);
    }

    /**
     * Calls a plugin's @PluginMethod as the web layer does, through the app's plugin-call task, and
     * returns the call, to read its answer from.
     */
    public PluginCall callPluginMethod(String pluginId, String methodName, JSObject data) {
        // Callback ids count up from 1 in this stub; Capacitor's callPluginMethod instead takes a
        // PluginCall built by its message handler and returns nothing.
        PluginCall call = new PluginCall(pluginId, methodName, String.valueOf(++lastCallbackId), data);
        PluginHandle handle = plugins.get(pluginId);
        if (handle == null) {
            call.reject("unable to find plugin : " + pluginId);
            return call;
        }
        new MultiTaskRunnable(this, handle, methodName, call, 2).run();
        return call;
    }

    public void saveCall(PluginCall call) {
        savedCalls.put(call.getCallbackId(), call);
    }

    public PluginCall getSavedCall(String callbackId) {
        return callbackId == null ? null : savedCalls.get(callbackId);
    }

    public void releaseCall(PluginCall call) {
        releaseCall(call.getCallbackId());
    }

    public void releaseCall(String callbackId) {
        savedCalls.remove(callbackId);
    }

    public void onNewIntent(Intent intent) {
        for (PluginHandle handle : plugins.values()) {
            if (handle.getInstance() != null) handle.getInstance().handleOnNewIntent(intent);
        }
    }
}
