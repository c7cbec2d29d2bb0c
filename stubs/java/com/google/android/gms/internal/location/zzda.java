// Stand-in for Play services' SettingsClient: checks the request against the device's own location providers;
// with location off the failure is resolvable through the system location settings screen; with no GPS or network
// provider at all no settings change can help.
package com.google.android.gms.internal.location;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.j;
import com.google.android.gms.common.api.s_2;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class zzda {
    private final Activity activity;

    public zzda(Activity activity) {
        this.activity = activity;
    }

    public Task<Void> checkLocationSettings(f8.p_2 request) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null || (manager.getProvider(LocationManager.GPS_PROVIDER) == null
                && manager.getProvider(LocationManager.NETWORK_PROVIDER) == null)) {
            return Tasks.forException(new j(new Status(8502, "SETTINGS_CHANGE_UNAVAILABLE", null)));
        }
        for (LocationRequest r : request.requests) {
            boolean gps = manager.getProvider(LocationManager.GPS_PROVIDER) != null
                    && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean network = manager.getProvider(LocationManager.NETWORK_PROVIDER) != null
                    && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (!(r.priority == 100 ? gps : gps || network)) {
                PendingIntent resolution = PendingIntent.getActivity(activity, 0,
                        new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
                return Tasks.forException(new s_2(new Status(6, "RESOLUTION_REQUIRED", resolution)));
            }
        }
        return Tasks.forResult(null);
    }
}
