// Stand-in for androidx.core's AccessibilityViewCommand (perform, l). The class that implements it is also core-
// splashscreen's view provider, so the exit dispatch reads it as an OverlayHandle whose owner is its delegate.
package a2;

import android.view.View;

public interface r_2 extends ui.OverlayHandle {
    boolean l(View view);

    @Override
    default Object getOwner() {
        return ((app.bridge.BarcodeResultAdapter) this).delegate;
    }
}
