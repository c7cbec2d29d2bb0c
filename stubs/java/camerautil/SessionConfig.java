// Stand-in for CameraX's SessionConfig.
package camerautil;

public class SessionConfig {
}
