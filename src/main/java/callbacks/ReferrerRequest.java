package callbacks;

import com.belratra.mobile.InstallReferrerPlugin;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

import referrer.ConnectionBase;
import referrer.InstallReferrerConnection;

/**
 * One install-referrer request: answers its call exactly once, with the referrer the service returns or
 * with an empty one on any failure, then closes the connection.
 */
public final class ReferrerRequest {
    public InstallReferrerConnection connection;
    public PluginCall call;
    public boolean done;

    public void onSetupFinished(int code) {
        if (done) return;
        done = true;
        try {
            if (code != ConnectionBase.OK) {
                InstallReferrerPlugin.respondEmpty(call);
                return;
            }
            JSObject ret = new JSObject();
            ret.put("referrer", connection.getInstallReferrer());
            call.resolve(ret);
        } catch (Exception e) {
            InstallReferrerPlugin.respondEmpty(call);
        } finally {
            InstallReferrerPlugin.closeConnection(connection);
        }
    }

    public void onServiceDisconnected() {
        onSetupFinished(ConnectionBase.SERVICE_DISCONNECTED);
    }
}
