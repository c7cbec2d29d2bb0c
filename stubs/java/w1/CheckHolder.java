// Stand-in for core-splashscreen's SplashScreen.Impl31: the keep-on-screen condition (check), on top of Impl.
package w1;

public class CheckHolder extends app.callbacks.PendingAnimation {
    public Object check;
}
