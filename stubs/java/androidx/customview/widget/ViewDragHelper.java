// Stand-in for AndroidX customview's ViewDragHelper: a settle of a given number of steps.
package androidx.customview.widget;

public class ViewDragHelper {
    public int remainingSteps;

    /** continueSettling(true): advances one step, true while steps remain. */
    public boolean isSettling() {
        if (remainingSteps <= 0) return false;
        remainingSteps--;
        return remainingSteps > 0;
    }
}
