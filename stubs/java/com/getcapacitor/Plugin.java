// Stand-in for Capacitor's Plugin: the base class of native plugins, with the bridge, listeners and retained events.
package com.getcapacitor;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import app.ActivityHost;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import androidx.activity.result.ActivityResult;

public class Plugin {
    public Bridge bridge;
    public PluginHandle handle;
    /** Id of the saved call that started the last activity for result. */
    public String lastPluginCallId;
    private final Map<String, List<PluginCall>> eventListeners = new HashMap<>();
    private final Map<String, List<JSObject>> retainedEvents = new HashMap<>();

    public void load() {}

    public Context getContext() {
        return bridge.getContext();
    }

    public ActivityHost getActivity() {
        return bridge.getActivity();
    }

    public Bridge getBridge() {
        return bridge;
    }

    public String getLogTag() {
        // Capacitor's Plugin tags its log as "Capacitor/" plus the class's simple name; this stub
        // uses the plugin id instead whenever a handle is set.
        return "Capacitor/" + (handle != null ? handle.getId() : getClass().getSimpleName());
    }

    protected void handleOnNewIntent(Intent intent) {}

    /** Runs an @ActivityCallback method with the call that started the activity and its result. */
    public static void dispatchActivityResult(Plugin plugin, Method method, ActivityResult result) {
        PluginCall call = plugin.bridge.getSavedCall(plugin.lastPluginCallId);
        try {
            method.setAccessible(true);
            method.invoke(plugin, call, result);
        } catch (ReflectiveOperationException e) {
            Log.e(plugin.getLogTag(), "Activity result callback failed", e);
        }
    }

    public void notifyListeners(String eventName, JSObject data) {
        notifyListeners(eventName, data, false);
    }

    /** Sends data to each listener of the event; with none and retain set, keeps it for the first one added. */
    public synchronized void notifyListeners(String eventName, JSObject data, boolean retainUntilConsumed) {
        List<PluginCall> listeners = eventListeners.get(eventName);
        if (listeners == null || listeners.isEmpty()) {
            if (retainUntilConsumed) retainedEvents.computeIfAbsent(eventName, k -> new ArrayList<>()).add(data);
            return;
        }
        for (PluginCall call : listeners) call.resolve(data);
    }

    @PluginMethod(returnType = PluginMethod.RETURN_CALLBACK)
    public synchronized void addListener(PluginCall call) {
        String eventName = call.getString("eventName");
        call.setKeepAlive(true);
        eventListeners.computeIfAbsent(eventName, k -> new CopyOnWriteArrayList<>()).add(call);
        List<JSObject> retained = retainedEvents.remove(eventName);
        if (retained != null) for (JSObject data : retained) call.resolve(data);
    }

    @PluginMethod(returnType = PluginMethod.RETURN_NONE)
    public synchronized void removeListener(PluginCall call) {
        String callbackId = call.getString("callbackId");
        List<PluginCall> listeners = eventListeners.get(call.getString("eventName"));
        if (listeners != null) {
            for (PluginCall listener : listeners) {
                if (listener.getCallbackId().equals(callbackId)) {
                    listeners.remove(listener);
                    listener.release(bridge);
                }
            }
        }
    }

    @PluginMethod
    public synchronized void removeAllListeners(PluginCall call) {
        for (List<PluginCall> listeners : eventListeners.values()) {
            for (PluginCall listener : listeners) listener.release(bridge);
        }
        eventListeners.clear();
        call.resolve();
    }
}
