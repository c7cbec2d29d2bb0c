// Stand-in for RevenueCat's GoogleDeviceIdentifiersFetcher: Play services' advertising id is not
// available here, so the lookup answers null.
package k5;

import android.app.Application;

public class h_2 {
    public static String l(Application application) {
        return null;
    }

    /** Fetches the device identifiers and hands them to the completion (DispatchRunnable task 21). */
    public void a(Application application, ac.u1_2 completion) {
        new app.dispatch.DispatchRunnable(this, application, completion).run();
    }
}
