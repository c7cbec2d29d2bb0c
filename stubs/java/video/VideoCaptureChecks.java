// Stand-in for CameraX's video-capture check: a use case is video capture when its class is VideoCapture.
package video;

public final class VideoCaptureChecks {
    public static boolean isVideoCapture(Object useCase) {
        return useCase != null && useCase.getClass().getSimpleName().equals("VideoCapture");
    }
}
