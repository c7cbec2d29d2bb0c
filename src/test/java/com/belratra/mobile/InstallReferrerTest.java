/*
 * Checks how the InstallReferrer plugin gets the install referrer from the Play Store's referrer
 * service. It should resolve with the service's answer and then unbind. When the service is
 * missing, cannot be bound, or disconnects, it should resolve with an empty string, exactly once.
 * installPlayStore registers a resolvable service component and a stub binder whose answer echoes
 * the requested package name, so the test can see which package the plugin asked about.
 */
package com.belratra.mobile;

import static com.belratra.mobile.PluginTestHost.call;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.getcapacitor.Bridge;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import referrer.InstallReferrerConnection;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTest {
    /**
     * Built from the connection's own package and service constants, so the test registers the
     * exact component the plugin binds to.
     */
    private static final ComponentName PLAY = new ComponentName(InstallReferrerConnection.PLAY_STORE, InstallReferrerConnection.SERVICE);
    private final Application app = RuntimeEnvironment.getApplication();
    private Bridge bridge;

    @Before public void setUp() {
        bridge = PluginTestHost.start(new Intent(), InstallReferrerPlugin.class);
    }

    /** Puts the Play Store's referrer service on the device, answering with the given referrer. */
    private void installPlayStore(String referrer) {
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = PLAY.getPackageName();
        info.serviceInfo.name = PLAY.getClassName();
        // Without this resolve entry the bind intent would find no service.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(InstallReferrerConnection.ACTION).setComponent(PLAY), info);
        shadowOf(app).setComponentNameAndServiceForBindService(PLAY, new IGetInstallReferrerService.Stub() {
            @Override public Bundle getInstallReferrer(Bundle request) {
                Bundle out = new Bundle();
                // Appending the package name from the request shows that the plugin asks for its
                // own app's package.
                out.putString("install_referrer", referrer + "&for=" + request.getString("package_name"));
                return out;
            }
        });
    }

    private String referrer() {
        PluginCall call = call(bridge, "InstallReferrer", "get", new JSObject());
        // The call must resolve exactly once.
        assertEquals(1, call.results.size());
        return call.getResult().optString("referrer");
    }

    @Test public void resolvesWithTheServicesReferrer() {
        installPlayStore("utm_source=mail");
        assertEquals("utm_source=mail&for=" + app.getPackageName(), referrer());
        // No bound connection is left once the answer arrives.
        assertEquals("unbound after answering", 0, shadowOf(app).getBoundServiceConnections().size());
    }

    @Test public void resolvesEmptyWhenTheServiceIsMissingOrRefuses() {
        // No service is installed here.
        assertEquals("", referrer());
        installPlayStore("x");
        // The service exists but binding it fails.
        shadowOf(app).declareComponentUnbindable(PLAY);
        assertEquals("", referrer());
    }

    @Test public void resolvesEmptyOnceWhenTheServiceDisconnects() {
        installPlayStore("x");
        // Bind no longer invokes the connection callbacks, so the test can fire them itself, in
        // order.
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(false);
        PluginCall call = bridge.callPluginMethod("InstallReferrer", "get", new JSObject());
        ServiceConnection connection = shadowOf(app).getBoundServiceConnections().get(0);
        // A disconnect resolves with an empty string; a later connect must not resolve a second
        // time.
        connection.onServiceDisconnected(PLAY);
        connection.onServiceConnected(PLAY, null);
        assertEquals(1, call.results.size());
        assertEquals("", call.getResult().optString("referrer"));
    }
}
