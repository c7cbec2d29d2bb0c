// Stand-in for CameraX's CaptureSessionOnClosedNotCalledQuirk: devices that never report a closed session.
package androidx.camera.camera2.internal.compat.quirk;

public class CaptureSessionOnClosedNotCalledQuirk implements capture.Quirk {
}
