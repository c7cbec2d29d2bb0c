// Stand-in for AndroidX Fragment's FragmentViewLifecycleOwner: holds the view's saved-state controller.
package androidx.fragment.app;

import androidx.savedstate.SavedStateRegistryController;

public class FragmentViewLifecycleOwner {
    public final SavedStateRegistryController f = new SavedStateRegistryController();
}
