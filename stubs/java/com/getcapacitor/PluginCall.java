// Stand-in for Capacitor's PluginCall: one call from the web layer, its options and the answer it got.
package com.getcapacitor;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginCall {
    public final String pluginId;
    public final String methodName;
    public final String callbackId;
    public final JSObject data;
    public boolean keepAlive;
    /** Each resolve's data (an empty object for resolve()), in order; a kept-alive call may resolve many times. */
    public final List<JSObject> results = new ArrayList<>();
    public String errorMessage;
    public String errorCode;
    public Exception errorException;
    public JSObject errorData;

    public PluginCall(String pluginId, String methodName, String callbackId, JSObject data) {
        this.pluginId = pluginId;
        this.methodName = methodName;
        this.callbackId = callbackId;
        this.data = data != null ? data : new JSObject();
    }

    public String getPluginId() {
        return pluginId;
    }

    public String getMethodName() {
        return methodName;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public JSObject getData() {
        return data;
    }

    public boolean hasOption(String name) {
        return data.has(name);
    }

    public String getString(String name) {
        return getString(name, null);
    }

    public String getString(String name, String defaultValue) {
        Object value = data.opt(name);
        return value instanceof String ? (String) value : defaultValue;
    }

    public Integer getInt(String name) {
        return getInt(name, null);
    }

    public Integer getInt(String name, Integer defaultValue) {
        Object value = data.opt(name);
        // Any number is truncated to an int here, so 1.5 gives 1; Capacitor's PluginCall returns
        // the option only when it is stored as an Integer and gives the default for 1.5.
        return value instanceof Number ? Integer.valueOf(((Number) value).intValue()) : defaultValue;
    }

    public Long getLong(String name) {
        return getLong(name, null);
    }

    public Long getLong(String name, Long defaultValue) {
        Object value = data.opt(name);
        return value instanceof Number ? Long.valueOf(((Number) value).longValue()) : defaultValue;
    }

    public Float getFloat(String name) {
        return getFloat(name, null);
    }

    public Float getFloat(String name, Float defaultValue) {
        Object value = data.opt(name);
        return value instanceof Number ? Float.valueOf(((Number) value).floatValue()) : defaultValue;
    }

    public Double getDouble(String name) {
        return getDouble(name, null);
    }

    public Double getDouble(String name, Double defaultValue) {
        Object value = data.opt(name);
        return value instanceof Number ? Double.valueOf(((Number) value).doubleValue()) : defaultValue;
    }

    public Boolean getBoolean(String name) {
        return getBoolean(name, null);
    }

    public Boolean getBoolean(String name, Boolean defaultValue) {
        Object value = data.opt(name);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public JSObject getObject(String name) {
        return getObject(name, null);
    }

    public JSObject getObject(String name, JSObject defaultValue) {
        Object value = data.opt(name);
        try {
            return value instanceof JSONObject ? JSObject.fromJSONObject((JSONObject) value) : defaultValue;
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    public JSArray getArray(String name) {
        return getArray(name, null);
    }

    public JSArray getArray(String name, JSArray defaultValue) {
        Object value = data.opt(name);
        try {
            return value instanceof JSONArray ? new JSArray(value.toString()) : defaultValue;
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    public void resolve() {
        resolve(new JSObject());
    }

    public synchronized void resolve(JSObject result) {
        // Answers are only recorded, in results here and in the error fields by reject; unlike
        // Capacitor's PluginCall, which sends each resolve or reject to the WebView through its
        // message handler, nothing goes back to a web layer.
        results.add(result != null ? result : new JSObject());
    }

    public void reject(String msg) {
        reject(msg, null, null, null);
    }

    public void reject(String msg, String code) {
        reject(msg, code, null, null);
    }

    public void reject(String msg, Exception ex) {
        reject(msg, null, ex, null);
    }

    public void reject(String msg, String code, Exception ex) {
        reject(msg, code, ex, null);
    }

    public synchronized void reject(String msg, String code, Exception ex, JSObject data) {
        errorMessage = msg;
        errorCode = code;
        errorException = ex;
        errorData = data;
    }

    public JSObject getResult() {
        return results.isEmpty() ? null : results.get(results.size() - 1);
    }

    public boolean isKeepAlive() {
        return keepAlive;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    /** Keeps the call after its method returns, so the bridge holds it until it is released. */
    public void save() {
        setKeepAlive(true);
    }

    public void release(Bridge bridge) {
        keepAlive = false;
        bridge.releaseCall(this);
    }
}
