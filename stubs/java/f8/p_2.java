// Stand-in for Play services' LocationSettingsRequest.
package f8;

import com.google.android.gms.location.LocationRequest;
import java.util.List;

public final class p_2 {
    public final List<LocationRequest> requests;
    public final boolean alwaysShow;
    public final boolean needBle;

    public p_2(List<LocationRequest> requests, boolean alwaysShow, boolean needBle) {
        this.requests = requests;
        this.alwaysShow = alwaysShow;
        this.needBle = needBle;
    }
}
