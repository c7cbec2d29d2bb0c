// Stand-in for Capacitor's JSObject: a JSONObject whose put returns itself and whose getters take defaults.
package com.getcapacitor;

import org.json.JSONException;
import org.json.JSONObject;

public class JSObject extends JSONObject {
    public JSObject() {}

    public JSObject(String json) throws JSONException {
        super(json);
    }

    public static JSObject fromJSONObject(JSONObject obj) throws JSONException {
        return new JSObject(obj.toString());
    }

    @Override
    public JSObject put(String key, boolean value) {
        return put(key, (Object) value);
    }

    @Override
    public JSObject put(String key, int value) {
        return put(key, (Object) value);
    }

    @Override
    public JSObject put(String key, long value) {
        return put(key, (Object) value);
    }

    @Override
    public JSObject put(String key, double value) {
        return put(key, (Object) value);
    }

    @Override
    public JSObject put(String key, Object value) {
        try {
            super.put(key, value);
        } catch (JSONException ignored) {
        }
        return this;
    }

    public JSObject put(String key, String value) {
        return put(key, (Object) value);
    }

    /**
     * These getters take a value only when it already has the asked-for type; Capacitor's go
     * through JSONObject's coercing getters, so there 5 read as a string gives "5" and "5" read as
     * an integer gives 5, where this stub gives the default.
     */
    public String getString(String key, String defaultValue) {
        Object value = opt(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public Integer getInteger(String key) {
        return getInteger(key, null);
    }

    public Integer getInteger(String key, Integer defaultValue) {
        Object value = opt(key);
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    public Boolean getBoolean(String key, Boolean defaultValue) {
        Object value = opt(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public JSObject getJSObject(String key) {
        Object value = opt(key);
        try {
            return value instanceof JSONObject ? fromJSONObject((JSONObject) value) : null;
        } catch (JSONException e) {
            return null;
        }
    }
}
