// Stand-in for CameraX's StreamSharing use case.
package sharing;

public class StreamSharingCase extends app.callbacks.UseCaseItem {
}
