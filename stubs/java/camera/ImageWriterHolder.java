// Stand-in for CameraX's ZSL reprocessing state: whether it is active and its image writer.
package camera;

import java.util.concurrent.atomic.AtomicBoolean;

public class ImageWriterHolder {
    public final Object active = new AtomicBoolean(true);
    public Object imageWriter;
}
