// Stand-in for AndroidX SavedState's SavedStateRegistryController: keeps the state it restores from.
package androidx.savedstate;

import android.os.Bundle;

public class SavedStateRegistryController {
    public Bundle restoredState;
    public boolean restored;

    /** performRestore. */
    public void o(Bundle state) {
        restoredState = state;
        restored = true;
    }
}
