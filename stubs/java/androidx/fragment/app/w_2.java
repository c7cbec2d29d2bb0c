// Stand-in for AndroidX Fragment's FragmentHostCallback: the host's fragment manager.
package androidx.fragment.app;

public class w_2 {
    public final l0_2 g = new l0_2();
}
