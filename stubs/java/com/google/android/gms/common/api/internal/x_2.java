// Stand-in for Material's SideSheetBehavior.StateSettlingTracker: posts the continue-settling task to the sheet view.
package com.google.android.gms.common.api.internal;

import com.google.android.material.sidesheet.SideSheetBehavior;

public class x_2 {
    /** Task posted. */
    public boolean c;
    /** The behavior. */
    public final Object e;
    /** Target state. */
    public int b;

    public x_2(SideSheetBehavior<?> behavior) {
        this.e = behavior;
    }

    /** continueSettlingToState. */
    public void b(int state) {
        SideSheetBehavior<?> behavior = (SideSheetBehavior<?>) e;
        if (behavior.view == null) return;
        b = state;
        if (!c) {
            behavior.view.postOnAnimation(new app.callbacks.DispatchRunnable(this, 19));
            c = true;
        }
    }
}
