// Stand-in for core-splashscreen's KeepOnScreenCondition.
package w1;

public interface BusyCheck {
    boolean isBusy();
}
