// Stand-in for CameraX's session-config listener.
package camerautil;

public interface SessionConfigListener {
    void onSessionConfig(SessionConfig config);
}
