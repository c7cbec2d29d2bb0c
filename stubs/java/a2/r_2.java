// Stand-in for androidx.core's AccessibilityViewCommand: perform (l) on a view.
package a2;

import android.view.View;

public interface r_2 {
    boolean l(View view);
}
