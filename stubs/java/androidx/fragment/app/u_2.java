// Stand-in for AndroidX Fragment's Fragment fields used on view restore: the view lifecycle owner and the saved view-registry state.
package androidx.fragment.app;

import android.os.Bundle;

public class u_2 extends Fragment {
    public final FragmentViewLifecycleOwner M0 = new FragmentViewLifecycleOwner();
    public Bundle d;
}
