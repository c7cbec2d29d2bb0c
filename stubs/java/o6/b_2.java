// Stand-in for AndroidX ViewPager's OnPageChangeListener: scroll state (H), selected page (Q), scrolled (T).
package o6;

public interface b_2 {
    void H(int state);

    void Q(int position);

    void T(int position, float offset);
}
