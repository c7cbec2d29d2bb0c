// Stand-in for AndroidX Fragment's Fragment: the type that fragment errors refer to.
package androidx.fragment.app;

public class Fragment {
    /** The fragment's view (mView), null until created. */
    public android.view.View G;
}
