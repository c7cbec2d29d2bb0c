// Stand-in for the capawesome barcode plugin's call holder for the module install.
package calls;

import com.getcapacitor.PluginCall;

public class PendingCall {
    public final PluginCall pluginCall;

    public PendingCall(PluginCall pluginCall) {
        this.pluginCall = pluginCall;
    }
}
