// Stand-in for the Play Install Referrer library's client implementation: binds to the Play Store's
// install-referrer service and asks it for this package's referrer.
package referrer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import callbacks.ReferrerRequest;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import java.util.List;

import logging.ReferrerLog;

public final class InstallReferrerConnection extends ConnectionBase {
    public static final String ACTION = "com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE";
    public static final String PLAY_STORE = "com.android.vending";
    public static final String SERVICE = "com.google.android.finsky.externalreferrer.GetInstallReferrerService";
    static final int DISCONNECTED = 0, CONNECTING = 1, CONNECTED = 2;

    public final Context context;
    public int state;
    public ServiceConnection serviceConnection;
    public IGetInstallReferrerService service;

    public InstallReferrerConnection(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean isReady() {
        return state == CONNECTED && service != null && serviceConnection != null;
    }

    @Override
    public void connect(final ReferrerRequest request) {
        if (isReady()) {
            request.onSetupFinished(OK);
            return;
        }
        // A connection in progress or already closed is not started again.
        if (state != DISCONNECTED) {
            request.onSetupFinished(DEVELOPER_ERROR);
            return;
        }
        Intent intent = new Intent(ACTION).setComponent(new ComponentName(PLAY_STORE, SERVICE));
        List<ResolveInfo> found = context.getPackageManager().queryIntentServices(intent, 0);
        // The library also checks the Play Store's version before binding, while this stub binds
        // to any Play Store service that resolves.
        if (found == null || found.isEmpty() || found.get(0).serviceInfo == null
                || !PLAY_STORE.equals(found.get(0).serviceInfo.packageName)) {
            ReferrerLog.warn("Install Referrer service unavailable on device.");
            request.onSetupFinished(SERVICE_UNAVAILABLE);
            return;
        }
        state = CONNECTING;
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                ReferrerLog.verbose("Install Referrer service connected.");
                service = IGetInstallReferrerService.Stub.asInterface(binder);
                state = CONNECTED;
                request.onSetupFinished(OK);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                ReferrerLog.warn("Install Referrer service disconnected.");
                service = null;
                state = DISCONNECTED;
                request.onServiceDisconnected();
            }
        };
        // Unlike the library, which catches a SecurityException here and reports PERMISSION_ERROR,
        // this stub lets that exception reach the caller.
        if (context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            ReferrerLog.verbose("Service was bonded successfully.");
            return;
        }
        ReferrerLog.warn("Connection to service is blocked.");
        serviceConnection = null;
        state = DISCONNECTED;
        request.onSetupFinished(SERVICE_UNAVAILABLE);
    }

    /** The referrer string the service holds for this package, "" when it holds none. */
    @Override
    public String getInstallReferrer() throws RemoteException {
        // The library returns a ReferrerDetails holding the referrer and its timestamps; this stub
        // gives back only the referrer string.
        if (!isReady()) throw new IllegalStateException("Service not connected. Please start a connection before using the service.");
        Bundle args = new Bundle();
        args.putString("package_name", context.getPackageName());
        Bundle out = service.getInstallReferrer(args);
        return out != null ? out.getString("install_referrer", "") : "";
    }
}
