// Stand-in for core-splashscreen's SplashScreenViewProvider as the exit dispatch reads it: its view holder (owner).
package ui;

public interface OverlayHandle {
    Object getOwner();
}
