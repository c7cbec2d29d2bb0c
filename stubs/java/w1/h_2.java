// Stand-in for core-splashscreen's ViewImpl31 (API 31+): the platform splash view can't be had here, so it shows
// the same inflated view as ViewImpl.
package w1;

import android.app.Activity;

public class h_2 extends v4.x_2 {
    public h_2(Activity activity) {
        super(activity);
    }
}
