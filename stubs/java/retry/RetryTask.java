// Stand-in for CameraX camera2's ScheduledReopen: the camera it reopens.
package retry;

public class RetryTask {
    public final Object controller;

    public RetryTask(Object controller) {
        this.controller = controller;
    }
}
