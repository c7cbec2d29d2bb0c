// Stand-in for core-splashscreen's ViewImpl as its lazy splash-view initialiser reads it: the activity.
package v4;

import android.app.Activity;

public class ActivityHolder {
    public final Activity activity;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }
}
