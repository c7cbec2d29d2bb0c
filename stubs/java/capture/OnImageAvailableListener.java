// Stand-in for CameraX's ImageReaderProxy.OnImageAvailableListener.
package capture;

public interface OnImageAvailableListener {
    void onImageAvailable(ImageReaderProxy reader);
}
