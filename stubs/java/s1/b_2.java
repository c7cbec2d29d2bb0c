// Stand-in for AndroidX core's LocationManagerCompat.isLocationEnabled.
package s1;

import android.location.LocationManager;

public final class b_2 {
    private b_2() {
    }

    public static boolean a(LocationManager manager) {
        return manager != null && manager.isLocationEnabled();
    }
}
