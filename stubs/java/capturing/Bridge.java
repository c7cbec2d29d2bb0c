// Stand-in for CameraX's UseCaseConfigFactory.CaptureType.
package capturing;

public enum Bridge {
    IMAGE_CAPTURE,
    PREVIEW,
    IMAGE_ANALYSIS,
    VIDEO_CAPTURE,
    STREAM_SHARING,
    UNDEFINED
}
