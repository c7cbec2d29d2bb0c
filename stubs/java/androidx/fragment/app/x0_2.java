// Stand-in for AndroidX Fragment's SpecialEffectsController.Operation: the fragment and its final state
// (2 visible, 3 gone, 4 invisible).
package androidx.fragment.app;

public class x0_2 {
    public int a;
    public final Fragment c;

    public x0_2(int finalState, Fragment fragment) {
        this.a = finalState;
        this.c = fragment;
    }
}
