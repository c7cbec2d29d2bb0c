// Stand-in for Capacitor's SystemBars plugin: the body of setStyle run on the main thread (e).
package com.getcapacitor.plugin;

import android.view.WindowInsetsController;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;

public class SystemBars extends Plugin {
    /**
     * Gives the bar ("StatusBar", "NavigationBar", or "" for both) dark icons for style "LIGHT" and
     * light icons for "DARK"; "DEFAULT" follows the night mode. Then resolves the call.
     */
    public static void applyStyle(SystemBars plugin, String style, String bar, PluginCall call) {
        WindowInsetsController controller = plugin.getActivity().getWindow().getInsetsController();
        boolean night = (plugin.getContext().getResources().getConfiguration().uiMode
                & android.content.res.Configuration.UI_MODE_NIGHT_MASK) == android.content.res.Configuration.UI_MODE_NIGHT_YES;
        boolean darkIcons = "LIGHT".equals(style) || (!"DARK".equals(style) && !night);
        int mask = 0;
        if (!"NavigationBar".equals(bar)) mask |= WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
        if (!"StatusBar".equals(bar)) mask |= WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS;
        if (controller != null) controller.setSystemBarsAppearance(darkIcons ? mask : 0, mask);
        call.resolve();
    }
}
