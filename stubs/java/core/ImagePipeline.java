// Stand-in for CameraX's reprocessing image pipeline.
package core;

public class ImagePipeline {
    public boolean shutDown;

    public void shutdown() {
        shutDown = true;
    }
}
