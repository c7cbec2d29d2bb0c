// Stand-in for CameraX's CameraCaptureCallback.
package camerautil;

public class CaptureCallback {
}
