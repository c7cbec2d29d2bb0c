package com.belratra.mobile;

import android.content.SharedPreferences;

import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

/**
 * Lets the web layer store what the native push actions read in "belratra_push_actions": the API
 * base URL and the app lock flag.
 */
@CapacitorPlugin(name = "PushActions")
public class PushActionsPlugin extends Plugin {

    @PluginMethod
    public void configure(PluginCall call) {
        SharedPreferences.Editor editor = PushActionUtil.getPushPrefs(getContext()).edit();
        if (call.hasOption("apiBaseUrl")) editor.putString("api_base_url", call.getString("apiBaseUrl"));
        if (call.hasOption("appLockArmed")) editor.putBoolean("app_lock_armed", call.getBoolean("appLockArmed", false));
        editor.apply();
        call.resolve();
    }
}
