// Stand-in for CameraX's UseCaseAttachInfo: whether a use case is attached and active.
package camerautil;

public class UseCaseInfo {
    public boolean active;
    public boolean attached;

    public UseCaseInfo(boolean attached, boolean active) {
        this.attached = attached;
        this.active = active;
    }
}
