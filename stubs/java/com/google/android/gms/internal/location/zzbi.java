// Stand-in for Play services' FusedLocationProviderClient: the newest fix the device's providers hold,
// if it is no older than the request allows; null otherwise.
package com.google.android.gms.internal.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class zzbi {
    private final Context context;

    public zzbi(Context context) {
        this.context = context;
    }

    public Task<Location> getCurrentLocation(f8.d_2 request, Object cancellationToken) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        if (manager != null) {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getElapsedRealtimeNanos() > best.getElapsedRealtimeNanos())) {
                    best = location;
                }
            }
        }
        long ageMillis = best == null ? 0 : (SystemClock.elapsedRealtimeNanos() - best.getElapsedRealtimeNanos()) / 1_000_000;
        // Only cached fixes are read here, and the cancellation token is ignored; Play services
        // computes a fresh fix when none is recent enough, where this stub yields null.
        return Tasks.forResult(best != null && ageMillis <= request.maxUpdateAgeMillis ? best : null);
    }
}
