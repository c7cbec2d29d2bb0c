// Stand-in for AndroidX Activity's ActivityResult as Capacitor Geolocation receives it.
package activityresult;

import android.content.Intent;

public class ActivityResult {
    public final int resultCode;
    public final Intent data;

    public ActivityResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }
}
