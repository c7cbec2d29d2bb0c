// Stand-in for CameraX's ImageReaderProxy: the same interface as camera.BaseImageReaderProxy.
package capture;

public interface ImageReaderProxy extends camera.BaseImageReaderProxy {
}
