// Stand-in for CameraX's CameraCaptureResult.
package config;

public interface CaptureResult {
}
