// Stand-in for Capacitor's Geolocation plugin (no location device): the location-settings result
// answers the saved call.
package com.capacitorjs.plugins.geolocation;

import android.app.Activity;

import androidx.activity.result.ActivityResult;

import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin(name = "Geolocation")
public class GeolocationPlugin extends Plugin {
    /** Resolves the saved call when the user turned location on, else rejects it. */
    public static void onLocationSettingsResult(GeolocationPlugin plugin, ActivityResult result) {
        PluginCall call = plugin.getBridge().getSavedCall(plugin.lastPluginCallId);
        if (call == null) return;
        if (result.resultCode == Activity.RESULT_OK) {
            call.resolve();
        } else {
            call.reject("Location services are not enabled");
        }
    }
}
