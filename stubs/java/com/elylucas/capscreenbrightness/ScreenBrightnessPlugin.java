// Stand-in for capacitor-screen-brightness: the body of setBrightness run on the UI thread (c).
package com.elylucas.capscreenbrightness;

import android.view.WindowManager;
import app.ActivityHost;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;

public class ScreenBrightnessPlugin extends Plugin {
    public static void applyBrightness(WindowManager.LayoutParams params, Float brightness, ActivityHost activity, PluginCall call) {
        params.screenBrightness = brightness;
        activity.getWindow().setAttributes(params);
        call.resolve();
    }
}
