// Stand-in for CameraX's ImageProxy as a closeable image.
package camera;

public interface CloseableImage extends AutoCloseable {
    @Override
    void close();
}
