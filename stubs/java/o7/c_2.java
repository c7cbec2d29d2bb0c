// Stand-in for Play services' telemetry logging service proxy.
package o7;

import android.os.IBinder;

public class c_2 extends com.google.android.gms.internal.base.zaa {
    public c_2(IBinder remote) {
        super(remote, "com.google.android.gms.common.internal.service.IClientTelemetryService");
    }
}
