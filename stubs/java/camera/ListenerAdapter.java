// Stand-in for a merged CameraX lambda; kind 7 tells the wrapped listener of a new image on the wrapping reader.
package camera;

import capture.ImageReaderProxy;
import capture.OnImageAvailableListener;

public final class ListenerAdapter implements OnImageAvailableListener {
    private final int kind;
    private final Object reader;
    private final Object listener;

    public ListenerAdapter(int kind, Object reader, Object listener) {
        this.kind = kind;
        this.reader = reader;
        this.listener = listener;
    }

    @Override
    public void onImageAvailable(ImageReaderProxy source) {
        if (kind == 7) {
            ((OnImageAvailableListener) listener).onImageAvailable((ImageReaderProxy) reader);
        }
    }
}
