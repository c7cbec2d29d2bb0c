// Stand-in for the capawesome barcode plugin's holder of the startScan call.
package ke;

import com.getcapacitor.PluginCall;

public class CallWrapper {
    public final PluginCall call;

    public CallWrapper(PluginCall call) {
        this.call = call;
    }
}
