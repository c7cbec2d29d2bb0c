package app.dispatch;

/** A callback for the results of the captures it is attached to (CameraX CameraCaptureCallback). */
public class CaptureOutput {
}
