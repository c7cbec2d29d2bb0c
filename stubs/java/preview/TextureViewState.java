// Stand-in for CameraX PreviewView's TextureViewImplementation: the completer waiting for the next frame.
package preview;

import java.util.concurrent.atomic.AtomicReference;

public class TextureViewState {
    public final AtomicReference<Object> frameCompleter = new AtomicReference<>();
}
